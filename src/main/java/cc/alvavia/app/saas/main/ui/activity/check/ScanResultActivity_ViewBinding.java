/*
 * Links ScanResultActivity to its views: the constructor looks up the two bound fields in a root
 * view, and unbind clears them. The one-argument constructor uses the window's decor view as that
 * root. unbind nulls its target first, so a second call throws IllegalStateException.
 */
package cc.alvavia.app.saas.main.ui.activity.check;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.alvavia.app.saas.R;

public class ScanResultActivity_ViewBinding implements Unbinder {
  private ScanResultActivity target;

  @UiThread
  public ScanResultActivity_ViewBinding(ScanResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanResultActivity_ViewBinding(ScanResultActivity target, View source) {
    this.target = target;

    // Lookup fails when the view is missing or has another type.
    target.checkPositionTv = Utils.findRequiredViewAsType(source, R.id.checkPositionTv, "field 'checkPositionTv'", TextView.class);
    target.itemLyt = Utils.findRequiredViewAsType(source, R.id.itemLyt, "field 'itemLyt'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkPositionTv = null;
    target.itemLyt = null;
  }
}
