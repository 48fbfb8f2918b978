/*
 * Binds a CheckTaskOfflineDetailActivity's layout: it assigns three required views into the
 * activity's fields and routes the back and submit taps through debounced listeners to the
 * activity's shared viewClick. Both clickable views are held here so unbind can detach them, and
 * unbind clears everything and refuses a second call.
 */
package cc.alvavia.app.saas.main.ui.activity.check;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.alvavia.app.saas.R;

public class CheckTaskOfflineDetailActivity_ViewBinding implements Unbinder {
  private CheckTaskOfflineDetailActivity target;

  private View view7f080069;

  private View view7f0802c3;

  @UiThread
  public CheckTaskOfflineDetailActivity_ViewBinding(CheckTaskOfflineDetailActivity target) {
    // Needs the content view already set, since every lookup starts at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckTaskOfflineDetailActivity_ViewBinding(final CheckTaskOfflineDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id or it is not a LinearLayout.
    target.itemLyt = Utils.findRequiredViewAsType(source, R.id.itemLyt, "field 'itemLyt'", LinearLayout.class);
    target.checkPositionTv = Utils.findRequiredViewAsType(source, R.id.checkPositionTv, "field 'checkPositionTv'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.backIv, "method 'viewClick'");
    view7f080069 = view;
    // Repeat taps in quick succession are ignored, so one tap yields one viewClick.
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
    CheckTaskOfflineDetailActivity target = this.target;
    // Guards against a second unbind after the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLyt = null;
    target.checkPositionTv = null;
    target.rootView = null;

    // Removing listeners drops their reference to the activity.
    view7f080069.setOnClickListener(null);
    view7f080069 = null;
    view7f0802c3.setOnClickListener(null);
    view7f0802c3 = null;
  }
}
