/*
 * Wires an ExceptionDetailActivity to its layout. The constructors find each required view by
 * resource id and assign it to the activity's fields. They also attach debounced click listeners
 * that send taps on the submit, back and add-photo views to the activity's single viewClick
 * method. The three clickable views are kept here so unbind can detach their listeners. unbind may
 * run once after construction; it nulls every field it set on the activity and clears the
 * listeners.
 */
package cc.alvavia.app.saas.main.ui.activity.check;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.alvavia.app.saas.R;

public class ExceptionDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
   */
  private ExceptionDetailActivity target;

  /**
   * Kept only so unbind can remove the listener; backIv and addPhotoLyt have no activity field of
   * their own.
   */
  private View submitTvView;

  private View backIvView;

  private View addPhotoLytView;

  @UiThread
  public ExceptionDetailActivity_ViewBinding(ExceptionDetailActivity target) {
    // Searches the whole window's decor view, so the content must already be inflated or each
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExceptionDetailActivity_ViewBinding(final ExceptionDetailActivity target, View source) {
    this.target = target;

    target.exceptionStatusTv = Utils.findRequiredViewAsType(source, R.id.exceptionStatusTv, "field 'exceptionStatusTv'", TextView.class);
    target.exceptionPointTv = Utils.findRequiredViewAsType(source, R.id.exceptionPointTv, "field 'exceptionPointTv'", TextView.class);
    target.exceptionIdTv = Utils.findRequiredViewAsType(source, R.id.exceptionIdTv, "field 'exceptionIdTv'", TextView.class);
    target.exceptionTypeTv = Utils.findRequiredViewAsType(source, R.id.exceptionTypeTv, "field 'exceptionTypeTv'", TextView.class);
    target.exceptionReasonTv = Utils.findRequiredViewAsType(source, R.id.exceptionReasonTv, "field 'exceptionReasonTv'", TextView.class);
    target.taskEndTimeTv = Utils.findRequiredViewAsType(source, R.id.taskEndTimeTv, "field 'taskEndTimeTv'", TextView.class);
    target.assignorTv = Utils.findRequiredViewAsType(source, R.id.assignorTv, "field 'assignorTv'", TextView.class);
    target.checkerTv = Utils.findRequiredViewAsType(source, R.id.checkerTv, "field 'checkerTv'", TextView.class);
    target.stepLyt = Utils.findRequiredViewAsType(source, R.id.stepLyt, "field 'stepLyt'", LinearLayout.class);
    target.doDetailLyt = Utils.findRequiredViewAsType(source, R.id.doDetailLyt, "field 'doDetailLyt'", LinearLayout.class);
    target.todoLyt = Utils.findRequiredViewAsType(source, R.id.todoLyt, "field 'todoLyt'", LinearLayout.class);
    View view;
    // Found untyped because one view both fills the submitTv field and receives a listener; the
    // description string appears in the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.submitTv, "field 'submitTv' and method 'viewClick'");
    target.submitTv = Utils.castView(view, R.id.submitTv, "field 'submitTv'", TextView.class);
    submitTvView = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // rapid double tap reaches viewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.contentLyt = Utils.findRequiredViewAsType(source, R.id.contentLyt, "field 'contentLyt'", LinearLayout.class);
    target.optionEt = Utils.findRequiredViewAsType(source, R.id.optionEt, "field 'optionEt'", EditText.class);
    // All three listeners call the same method, so viewClick must tell them apart by the view
    // passed in.
    view = Utils.findRequiredView(source, R.id.backIv, "method 'viewClick'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addPhotoLyt, "method 'viewClick'");
    addPhotoLytView = view;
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
    ExceptionDetailActivity target = this.target;
    // A second unbind fails here rather than calling methods on the nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exceptionStatusTv = null;
    target.exceptionPointTv = null;
    target.exceptionIdTv = null;
    target.exceptionTypeTv = null;
    target.exceptionReasonTv = null;
    target.taskEndTimeTv = null;
    target.assignorTv = null;
    target.checkerTv = null;
    target.stepLyt = null;
    target.doDetailLyt = null;
    target.todoLyt = null;
    target.submitTv = null;
    target.contentLyt = null;
    target.optionEt = null;

    // Clearing listeners drops the anonymous classes' captured reference to the activity.
    submitTvView.setOnClickListener(null);
    submitTvView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
    addPhotoLytView.setOnClickListener(null);
    addPhotoLytView = null;
  }
}
