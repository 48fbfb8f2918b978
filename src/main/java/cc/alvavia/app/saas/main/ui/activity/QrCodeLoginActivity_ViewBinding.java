/*
 * Connects QrCodeLoginActivity's annotated fields and click handlers to views found under a root
 * view, and removes those links in unbind. A lookup throws an exception naming the field or method
 * when the id is missing from the layout. Both clickable views call the activity's onViewClicked,
 * which tells them apart by id.
 */
package cc.alvavia.app.saas.main.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.alvavia.app.saas.R;

public class QrCodeLoginActivity_ViewBinding implements Unbinder {
  private QrCodeLoginActivity target;

  private View btnSureView;

  private View tvCancelView;

  @UiThread
  public QrCodeLoginActivity_ViewBinding(QrCodeLoginActivity target) {
    // With no root given, the search covers the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrCodeLoginActivity_ViewBinding(final QrCodeLoginActivity target, View source) {
    this.target = target;

    View view;
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tvAccount, "field 'tvAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSure, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = view;
    // The view is also kept here so unbind can remove its listener. tvCancel has no field in the
    // activity, so tvCancelView is the only reference to it.
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.tvIpInfp = Utils.findRequiredViewAsType(source, R.id.tvIpInfp, "field 'tvIpInfp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onViewClicked'");
    tvCancelView = view;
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
    QrCodeLoginActivity target = this.target;
    // A second call to unbind throws instead of clearing everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAccount = null;
    target.btnSure = null;
    target.tvMsg = null;
    target.tvIpInfp = null;

    btnSureView.setOnClickListener(null);
    btnSureView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
