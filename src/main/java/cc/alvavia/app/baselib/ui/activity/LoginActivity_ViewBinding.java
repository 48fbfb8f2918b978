/*
 * Binds LoginActivity's annotated view fields to views under a root and routes clicks on four
 * views to its onClick through debouncing listeners. The one-argument constructor uses the
 * window's decor view as the root. unbind reverses the work: it nulls the fields, removes the
 * listeners and drops its own view references, and it can succeed only once.
 */
package cc.alvavia.app.baselib.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.alvavia.app.baselib.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings were already released.
   */
  private LoginActivity target;

  private View btnLoginBinding;

  private View ivClearBinding;

  private View tvPrivacyBinding;

  private View constraintLayoutBinding;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the whole window, so the activity's content layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_userName, "field 'etUserName'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    // btn_login both fills a field and gets a click listener, so the view is also kept in
    // btnLoginBinding for unbind.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    btnLoginBinding = view;
    // The debouncing listener absorbs rapid repeat taps before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cbPwdSee = Utils.findRequiredViewAsType(source, R.id.cb_pwdSee, "field 'cbPwdSee'", CheckBox.class);
    target.rememberPasswordCb = Utils.findRequiredViewAsType(source, R.id.rememberPasswordCb, "field 'rememberPasswordCb'", CheckBox.class);
    target.rbCheck = Utils.findRequiredViewAsType(source, R.id.rbCheck, "field 'rbCheck'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ivClear, "field 'ivClear' and method 'onClick'");
    target.ivClear = Utils.castView(view, R.id.ivClear, "field 'ivClear'", ImageView.class);
    ivClearBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvPrivacy only carries a click listener, so no activity field is set for it; the same holds
    // for constraintLayout below.
    view = Utils.findRequiredView(source, R.id.tvPrivacy, "method 'onClick'");
    tvPrivacyBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.constraintLayout, "method 'onClick'");
    constraintLayoutBinding = view;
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
    LoginActivity target = this.target;
    // A second unbind throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUserName = null;
    target.etPwd = null;
    target.btnLogin = null;
    target.cbPwdSee = null;
    target.rememberPasswordCb = null;
    target.rbCheck = null;
    target.ivClear = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // classes.
    btnLoginBinding.setOnClickListener(null);
    btnLoginBinding = null;
    ivClearBinding.setOnClickListener(null);
    ivClearBinding = null;
    tvPrivacyBinding.setOnClickListener(null);
    tvPrivacyBinding = null;
    constraintLayoutBinding.setOnClickListener(null);
    constraintLayoutBinding = null;
  }
}
