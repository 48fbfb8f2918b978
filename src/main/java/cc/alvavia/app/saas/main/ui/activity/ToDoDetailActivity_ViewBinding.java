package cc.alvavia.app.saas.main.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.alvavia.app.saas.R;

public class ToDoDetailActivity_ViewBinding implements Unbinder {
  private ToDoDetailActivity target;

  @UiThread
  public ToDoDetailActivity_ViewBinding(ToDoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToDoDetailActivity_ViewBinding(ToDoDetailActivity target, View source) {
    this.target = target;

    target.tvTodoType = Utils.findRequiredViewAsType(source, R.id.tvTodoType, "field 'tvTodoType'", TextView.class);
    target.tvBusiCode = Utils.findRequiredViewAsType(source, R.id.tvBusiCode, "field 'tvBusiCode'", TextView.class);
    target.tvDeadline = Utils.findRequiredViewAsType(source, R.id.tvDeadline, "field 'tvDeadline'", TextView.class);
    target.tvBusiContent = Utils.findRequiredViewAsType(source, R.id.tvBusiContent, "field 'tvBusiContent'", TextView.class);
    target.llFrom = Utils.findRequiredViewAsType(source, R.id.llFrom, "field 'llFrom'", LinearLayout.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tvFrom, "field 'tvFrom'", TextView.class);
    target.llTo = Utils.findRequiredViewAsType(source, R.id.llTo, "field 'llTo'", LinearLayout.class);
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.tvTo, "field 'tvTo'", TextView.class);
    target.vTo = Utils.findRequiredView(source, R.id.vTo, "field 'vTo'");
    target.vFrom = Utils.findRequiredView(source, R.id.vFrom, "field 'vFrom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ToDoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTodoType = null;
    target.tvBusiCode = null;
    target.tvDeadline = null;
    target.tvBusiContent = null;
    target.llFrom = null;
    target.tvFrom = null;
    target.llTo = null;
    target.tvTo = null;
    target.vTo = null;
    target.vFrom = null;
  }
}
