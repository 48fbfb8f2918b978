/*
 * Connects a settings screen's layout to its fragment. The constructor looks up each required view
 * in the source view, stores it in the fragment's fields, casting to HorizontalSelectItem where
 * needed, and keeps its own reference to every clickable view. It then attaches a debouncing
 * listener that forwards the click to the fragment's single onClick. unbind must follow
 * construction exactly once. It clears the fragment's fields and detaches every listener.
 */
package cc.alvavia.app.saas.main.ui.fragment;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.alvavia.app.baselib.widget.HorizontalSelectItem;
import cc.alvavia.app.saas.R;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; set to null by unbind, and a null value is how a second
   * unbind is detected.
   */
  private SettingFragment target;

  /**
   * These eight view references exist so unbind can detach listeners, including from views the
   * fragment has no field for.
   */
  private View debugItemView;

  private View versionItemView;

  private View clearItemView;

  private View myCardItemView;

  private View updatePwdView;

  private View aboutWeView;

  private View loginOutView;

  private View scannerSettingView;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    target.swLoginState = Utils.findRequiredViewAsType(source, R.id.swLoginState, "field 'swLoginState'", Switch.class);
    target.tvEntName = Utils.findRequiredViewAsType(source, R.id.tvEntName, "field 'tvEntName'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hsDeBug, "field 'hsDeBug' and method 'onClick'");
    // hsDeBug is stored as a plain View without a cast, unlike the other three items, which are
    // cast to HorizontalSelectItem.
    target.hsDeBug = view;
    debugItemView = view;
    // Every clickable view gets the same forwarding body, so the fragment's onClick must tell
    // views apart by the View it receives, typically by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hsVersion, "field 'hsVersion' and method 'onClick'");
    target.hsVersion = Utils.castView(view, R.id.hsVersion, "field 'hsVersion'", HorizontalSelectItem.class);
    versionItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hsClear, "field 'hsClear' and method 'onClick'");
    target.hsClear = Utils.castView(view, R.id.hsClear, "field 'hsClear'", HorizontalSelectItem.class);
    clearItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hsMyCard, "field 'hsMyCard' and method 'onClick'");
    target.hsMyCard = Utils.castView(view, R.id.hsMyCard, "field 'hsMyCard'", HorizontalSelectItem.class);
    myCardItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound with only a click method get no fragment field; this class's own reference is
    // the only handle kept.
    view = Utils.findRequiredView(source, R.id.hsUpdatePwd, "method 'onClick'");
    updatePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hsAboutWe, "method 'onClick'");
    aboutWeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLoginout, "method 'onClick'");
    loginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hsScannerSetting, "method 'onClick'");
    scannerSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before being nulled, so the fields below can still be
    // cleared through it.
    SettingFragment target = this.target;
    // A second unbind, or one after clearing, throws instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.swLoginState = null;
    target.tvEntName = null;
    target.tvUserName = null;
    target.hsDeBug = null;
    target.hsVersion = null;
    target.hsClear = null;
    target.hsMyCard = null;

    // Removing listeners drops the anonymous classes that hold the fragment, so the views no
    // longer keep it reachable.
    debugItemView.setOnClickListener(null);
    debugItemView = null;
    versionItemView.setOnClickListener(null);
    versionItemView = null;
    clearItemView.setOnClickListener(null);
    clearItemView = null;
    myCardItemView.setOnClickListener(null);
    myCardItemView = null;
    updatePwdView.setOnClickListener(null);
    updatePwdView = null;
    aboutWeView.setOnClickListener(null);
    aboutWeView = null;
    loginOutView.setOnClickListener(null);
    loginOutView = null;
    scannerSettingView.setOnClickListener(null);
    scannerSettingView = null;
  }
}
