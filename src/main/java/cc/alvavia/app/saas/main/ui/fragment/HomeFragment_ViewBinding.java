/*
 * Binds HomeFragment's view fields and click handlers from an inflated layout, and releases them
 * again. The constructor looks up each view by id, assigns 15 fields on the target and attaches
 * debouncing click listeners to seven views. Six of those listeners call onViewClicked; the one on
 * llEntName calls changeEnt. Each clicked view is also kept in a field here so that unbind can
 * detach its listener. unbind must run once, after construction; a second call throws.
 */
package cc.alvavia.app.saas.main.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.alvavia.app.baselib.widget.StatesView;
import cc.alvavia.app.saas.R;

import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings have already been released.
   */
  private HomeFragment target;

  /**
   * Held only so that unbind can remove the listener set in the constructor. The six click-view
   * fields below serve the same purpose.
   */
  private View tvCityClickView;

  private View llEntNameClickView;

  private View btnScanView;

  private View clClassView;

  private View tvLawsMoreView;

  private View ivLawsMoreView;

  private View clTodoCountView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming the field when the id is absent from source. A
    // layout missing any of these ids therefore stops binding instead of leaving a null field.
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.rc = Utils.findRequiredViewAsType(source, R.id.rc, "field 'rc'", RecyclerView.class);
    target.homeState = Utils.findRequiredViewAsType(source, R.id.homeState, "field 'homeState'", StatesView.class);
    target.tvEntName = Utils.findRequiredViewAsType(source, R.id.tvEntName, "field 'tvEntName'", TextView.class);
    target.vf = Utils.findRequiredViewAsType(source, R.id.vf, "field 'vf'", ViewFlipper.class);
    target.clMsg = Utils.findRequiredView(source, R.id.clMsg, "field 'clMsg'");
    target.bannerInformation = Utils.findRequiredViewAsType(source, R.id.bannerInformation, "field 'bannerInformation'", Banner.class);
    target.rcLaws = Utils.findRequiredViewAsType(source, R.id.rcLaws, "field 'rcLaws'", RecyclerView.class);
    target.tvNowTime = Utils.findRequiredViewAsType(source, R.id.tvNowTime, "field 'tvNowTime'", TextView.class);
    // tvCity is both a bound field and a click target, so one lookup serves both. castView checks
    // the found view against TextView before assigning it.
    view = Utils.findRequiredView(source, R.id.tvCity, "field 'tvCity' and method 'onViewClicked'");
    target.tvCity = Utils.castView(view, R.id.tvCity, "field 'tvCity'", TextView.class);
    tvCityClickView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks and forwards the others to the
    // fragment with the clicked view. This lets onViewClicked branch on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWeather = Utils.findRequiredViewAsType(source, R.id.tvWeather, "field 'tvWeather'", TextView.class);
    target.tvWeak = Utils.findRequiredViewAsType(source, R.id.tvWeak, "field 'tvWeak'", TextView.class);
    target.tvTodoCount = Utils.findRequiredViewAsType(source, R.id.tvTodoCount, "field 'tvTodoCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llEntName, "field 'llEntName' and method 'changeEnt'");
    target.llEntName = Utils.castView(view, R.id.llEntName, "field 'llEntName'", LinearLayout.class);
    llEntNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeEnt(p0);
      }
    });
    target.ivEntChange = Utils.findRequiredViewAsType(source, R.id.ivEntChange, "field 'ivEntChange'", ImageView.class);
    // btn_scan and the views after it have no field on the fragment. Only a listener is attached,
    // and the view is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.btn_scan, "method 'onViewClicked'");
    btnScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clClass, "method 'onViewClicked'");
    clClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLawsMore, "method 'onViewClicked'");
    tvLawsMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLawsMore, "method 'onViewClicked'");
    ivLawsMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clTodoCount, "method 'onViewClicked'");
    clTodoCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Reading and clearing target first makes a repeated unbind fail at once instead of nulling
    // the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.rc = null;
    target.homeState = null;
    target.tvEntName = null;
    target.vf = null;
    target.clMsg = null;
    target.bannerInformation = null;
    target.rcLaws = null;
    target.tvNowTime = null;
    target.tvCity = null;
    target.tvWeather = null;
    target.tvWeak = null;
    target.tvTodoCount = null;
    target.llEntName = null;
    target.ivEntChange = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so these views
    // stop referencing it after unbind.
    tvCityClickView.setOnClickListener(null);
    tvCityClickView = null;
    llEntNameClickView.setOnClickListener(null);
    llEntNameClickView = null;
    btnScanView.setOnClickListener(null);
    btnScanView = null;
    clClassView.setOnClickListener(null);
    clClassView = null;
    tvLawsMoreView.setOnClickListener(null);
    tvLawsMoreView = null;
    ivLawsMoreView.setOnClickListener(null);
    ivLawsMoreView = null;
    clTodoCountView.setOnClickListener(null);
    clTodoCountView = null;
  }
}
