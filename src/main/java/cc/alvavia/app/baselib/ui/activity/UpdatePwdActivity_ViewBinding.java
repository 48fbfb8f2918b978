/*
 * Connects UpdatePwdActivity to its layout. The constructor looks up each required view by id,
 * casts it and stores it in the activity's fields, and wires the confirm button to the activity's
 * onClick; unbind reverses all of this.
 */
package cc.alvavia.app.baselib.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.alvavia.app.baselib.R;

public class UpdatePwdActivity_ViewBinding implements Unbinder {
  private UpdatePwdActivity target;

  private View btnConfirmView;

  @UiThread
  public UpdatePwdActivity_ViewBinding(UpdatePwdActivity target) {
    // With no explicit root, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePwdActivity_ViewBinding(final UpdatePwdActivity target, View source) {
    this.target = target;

    View view;
    target.tvLoginName = Utils.findRequiredViewAsType(source, R.id.tvLoginName, "field 'tvLoginName'", TextView.class);
    target.tvOldPwd = Utils.findRequiredViewAsType(source, R.id.tvOldPwd, "field 'tvOldPwd'", EditText.class);
    target.tvNewPwd = Utils.findRequiredViewAsType(source, R.id.tvNewPwd, "field 'tvNewPwd'", EditText.class);
    target.tvNewPwdConfirm = Utils.findRequiredViewAsType(source, R.id.tvNewPwdConfirm, "field 'tvNewPwdConfirm'", EditText.class);
    target.llOldPwd = Utils.findRequiredViewAsType(source, R.id.llOldPwd, "field 'llOldPwd'", LinearLayout.class);
    target.llNewPwd = Utils.findRequiredViewAsType(source, R.id.llNewPwd, "field 'llNewPwd'", LinearLayout.class);
    target.llNewPwdConfirm = Utils.findRequiredViewAsType(source, R.id.llNewPwdConfirm, "field 'llNewPwdConfirm'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'onClick'");
    btnConfirmView = view;
    // The debouncing listener lets near-simultaneous taps reach onClick only once.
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
    UpdatePwdActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLoginName = null;
    target.tvOldPwd = null;
    target.tvNewPwd = null;
    target.tvNewPwdConfirm = null;
    target.llOldPwd = null;
    target.llNewPwd = null;
    target.llNewPwdConfirm = null;

    // The anonymous listener holds the activity, so removing it drops that reference once
    // unbinding is done.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
