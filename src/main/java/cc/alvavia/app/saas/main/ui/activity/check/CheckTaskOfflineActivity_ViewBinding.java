/*
 * Connects a CheckTaskOfflineActivity's layout to its fields and click handling, and undoes that
 * on unbind. The constructor looks up three required views by id and assigns them into the
 * activity's fields. It attaches a debounced click listener to four more views, all forwarding to
 * the activity's one viewClick method, which must tell them apart by the clicked view. Those four
 * views are kept here so unbind can detach their listeners, and unbind may run only once.
 */
package cc.alvavia.app.saas.main.ui.activity.check;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.alvavia.app.saas.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CheckTaskOfflineActivity_ViewBinding implements Unbinder {
  private CheckTaskOfflineActivity target;

  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  private View view7f080069;

  private View view7f0802a6;

  private View view7f08038c;

  private View view7f0802c3;

  @UiThread
  public CheckTaskOfflineActivity_ViewBinding(CheckTaskOfflineActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckTaskOfflineActivity_ViewBinding(final CheckTaskOfflineActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has the wrong type; the quoted
    // string names the field in that error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.siteCycleTv = Utils.findRequiredViewAsType(source, R.id.siteCycleTv, "field 'siteCycleTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.backIv, "method 'viewClick'");
    view7f080069 = view;
    // Debounced, so a rapid second tap is dropped instead of calling viewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.siteCycleLyt, "method 'viewClick'");
    view7f0802a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.updateTaskTv, "method 'viewClick'");
    view7f08038c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.submitTv, "method 'viewClick'");
    view7f0802c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckTaskOfflineActivity target = this.target;
    // A second unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest, so a repeat call hits the check above.
    this.target = null;

    target.refreshLayout = null;
    target.siteCycleTv = null;
    target.recyclerView = null;

    // Detaching the listener stops the view from keeping the activity reachable through the
    // listener's captured target.
    view7f080069.setOnClickListener(null);
    view7f080069 = null;
    view7f0802a6.setOnClickListener(null);
    view7f0802a6 = null;
    view7f08038c.setOnClickListener(null);
    view7f08038c = null;
    view7f0802c3.setOnClickListener(null);
    view7f0802c3 = null;
  }
}
