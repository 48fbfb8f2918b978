/*
 * Connects CheckTaskActivity to its layout. The constructor looks up each required view under the
 * given root, casts it and stores it in the activity's fields. It also puts a debouncing click
 * listener on the four tab rows, the cycle row and the back button, each forwarding to viewClick.
 * The clickable views are kept so that unbind can detach their listeners and null every bound
 * field; a second unbind call throws IllegalStateException.
 */
package cc.alvavia.app.saas.main.ui.activity.check;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.widget.DragView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds the bound activity until unbind; a null target marks the binding as cleared.
 */
public class CheckTaskActivity_ViewBinding implements Unbinder {
  private CheckTaskActivity target;

  /**
   * These six fields each keep one clickable view so unbind can remove its listener. siteCycleLyt
   * and backIv have no field on the activity, so this is the only reference to them.
   */
  private View view7f090129;

  private View view7f0902aa;

  private View view7f0902fe;

  private View view7f090309;

  private View view7f090341;

  private View view7f090026;

  @UiThread
  public CheckTaskActivity_ViewBinding(CheckTaskActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set or
    // the required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckTaskActivity_ViewBinding(final CheckTaskActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the quoted description names the field and
    // method in that error. The same view then serves both as the AllLyt field and as a click
    // source.
    view = Utils.findRequiredView(source, R.id.AllLyt, "field 'AllLyt' and method 'viewClick'");
    target.AllLyt = Utils.castView(view, R.id.AllLyt, "field 'AllLyt'", LinearLayout.class);
    view7f090129 = view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still being
    // debounced, so a quick double tap runs viewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.allTv = Utils.findRequiredViewAsType(source, R.id.allTv, "field 'allTv'", TextView.class);
    target.allNumTv = Utils.findRequiredViewAsType(source, R.id.AllNumTv, "field 'allNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.completeLyt, "field 'completeLyt' and method 'viewClick'");
    target.completeLyt = Utils.castView(view, R.id.completeLyt, "field 'completeLyt'", LinearLayout.class);
    view7f0902aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.completeTv = Utils.findRequiredViewAsType(source, R.id.completeTv, "field 'completeTv'", TextView.class);
    target.completeNumTv = Utils.findRequiredViewAsType(source, R.id.completeNumTv, "field 'completeNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.checkLyt, "field 'checkLyt' and method 'viewClick'");
    target.checkLyt = Utils.castView(view, R.id.checkLyt, "field 'checkLyt'", LinearLayout.class);
    view7f0902fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.checkTv = Utils.findRequiredViewAsType(source, R.id.checkTv, "field 'checkTv'", TextView.class);
    target.checkNumTv = Utils.findRequiredViewAsType(source, R.id.checkNumTv, "field 'checkNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.exceptionLyt, "field 'exceptionLyt' and method 'viewClick'");
    target.exceptionLyt = Utils.castView(view, R.id.exceptionLyt, "field 'exceptionLyt'", LinearLayout.class);
    view7f090309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.exceptionTv = Utils.findRequiredViewAsType(source, R.id.exceptionTv, "field 'exceptionTv'", TextView.class);
    target.exceptionNumTv = Utils.findRequiredViewAsType(source, R.id.exceptionNumTv, "field 'exceptionNumTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.siteCycleTv = Utils.findRequiredViewAsType(source, R.id.siteCycleTv, "field 'siteCycleTv'", TextView.class);
    target.dragIv = Utils.findRequiredViewAsType(source, R.id.dragIv, "field 'dragIv'", DragView.class);
    // siteCycleLyt and backIv are looked up only for their clicks; the activity keeps no fields
    // for them.
    view = Utils.findRequiredView(source, R.id.siteCycleLyt, "method 'viewClick'");
    view7f090341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.backIv, "method 'viewClick'");
    view7f090026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckTaskActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to its views.
    target.AllLyt = null;
    target.allTv = null;
    target.allNumTv = null;
    target.completeLyt = null;
    target.completeTv = null;
    target.completeNumTv = null;
    target.checkLyt = null;
    target.checkTv = null;
    target.checkNumTv = null;
    target.exceptionLyt = null;
    target.exceptionTv = null;
    target.exceptionNumTv = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.siteCycleTv = null;
    target.dragIv = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    view7f090129.setOnClickListener(null);
    view7f090129 = null;
    view7f0902aa.setOnClickListener(null);
    view7f0902aa = null;
    view7f0902fe.setOnClickListener(null);
    view7f0902fe = null;
    view7f090309.setOnClickListener(null);
    view7f090309 = null;
    view7f090341.setOnClickListener(null);
    view7f090341 = null;
    view7f090026.setOnClickListener(null);
    view7f090026 = null;
  }
}
