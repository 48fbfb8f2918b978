/*
 * Connects VersionActivity to its layout. It finds each required view by id, casts it and stores
 * it in the activity's fields, and wires the check-and-update button's clicks to the activity's
 * onClick; unbind undoes all of this.
 */
package cc.alvavia.app.baselib.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.alvavia.app.baselib.R;

public class VersionActivity_ViewBinding implements Unbinder {
  private VersionActivity target;

  private View btnCheckAndUpdateView;

  @UiThread
  public VersionActivity_ViewBinding(VersionActivity target) {
    // Searches under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VersionActivity_ViewBinding(final VersionActivity target, View source) {
    this.target = target;

    View view;
    target.tvVersionCode = Utils.findRequiredViewAsType(source, R.id.tvVersionCode, "field 'tvVersionCode'", TextView.class);
    target.tvVersionLog = Utils.findRequiredViewAsType(source, R.id.tvVersionLog, "field 'tvVersionLog'", TextView.class);
    // One lookup serves both the button field and its click listener, and the description names
    // both uses in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.btnCheckAndUpdate, "field 'btnCheckAndUpdate' and method 'onClick'");
    target.btnCheckAndUpdate = Utils.castView(view, R.id.btnCheckAndUpdate, "field 'btnCheckAndUpdate'", Button.class);
    btnCheckAndUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersionCode = null;
    target.tvVersionLog = null;
    target.btnCheckAndUpdate = null;
    target.tvVersion = null;

    // Removing the listener drops its reference to the activity.
    btnCheckAndUpdateView.setOnClickListener(null);
    btnCheckAndUpdateView = null;
  }
}
