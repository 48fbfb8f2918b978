/*
 * Wires TaskDetailActivity's annotated fields and its back-button click to views found under a
 * source view, and undoes that wiring on unbind. The one-argument constructor uses the activity's
 * window decor view as the source. Each required lookup throws if the id is missing or has the
 * wrong type, naming the field or method in the message. unbind clears target first, so a second
 * call throws IllegalStateException; it then nulls every bound field and removes the click
 * listener.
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

public class TaskDetailActivity_ViewBinding implements Unbinder {
  private TaskDetailActivity target;

  /**
   * Kept so that unbind can remove the listener set on it.
   */
  private View backIvView;

  @UiThread
  public TaskDetailActivity_ViewBinding(TaskDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskDetailActivity_ViewBinding(final TaskDetailActivity target, View source) {
    this.target = target;

    View view;
    target.checkPositionTv = Utils.findRequiredViewAsType(source, R.id.checkPositionTv, "field 'checkPositionTv'", TextView.class);
    target.taskNameTv = Utils.findRequiredViewAsType(source, R.id.taskNameTv, "field 'taskNameTv'", TextView.class);
    target.taskNumTv = Utils.findRequiredViewAsType(source, R.id.taskNumTv, "field 'taskNumTv'", TextView.class);
    target.taskTypeTv = Utils.findRequiredViewAsType(source, R.id.taskTypeTv, "field 'taskTypeTv'", TextView.class);
    target.taskTimesTv = Utils.findRequiredViewAsType(source, R.id.taskTimesTv, "field 'taskTimesTv'", TextView.class);
    target.taskStepLyt = Utils.findRequiredViewAsType(source, R.id.taskStepLyt, "field 'taskStepLyt'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.backIv, "method 'viewClick'");
    backIvView = view;
    // DebouncingOnClickListener forwards to viewClick but filters out rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkPositionTv = null;
    target.taskNameTv = null;
    target.taskNumTv = null;
    target.taskTypeTv = null;
    target.taskTimesTv = null;
    target.taskStepLyt = null;

    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
