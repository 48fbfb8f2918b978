/*
 * Binds ScanDetailActivity's views to its fields and routes clicks on submitTv and backIv to the
 * single viewClick method, which must tell them apart by the view it receives. Five layout fields
 * are looked up from a root view, and each lookup fails if the view is missing or has the wrong
 * type. The two clickable views are kept here only so that unbind can remove their listeners.
 * unbind clears everything and throws if called twice.
 */
package cc.alvavia.app.saas.main.ui.activity.check;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.alvavia.app.saas.R;

public class ScanDetailActivity_ViewBinding implements Unbinder {
  private ScanDetailActivity target;

  private View submitTvView;

  private View backIvView;

  @UiThread
  public ScanDetailActivity_ViewBinding(ScanDetailActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanDetailActivity_ViewBinding(final ScanDetailActivity target, View source) {
    this.target = target;

    View view;
    target.itemLyt = Utils.findRequiredViewAsType(source, R.id.itemLyt, "field 'itemLyt'", LinearLayout.class);
    target.checkPositionTv = Utils.findRequiredViewAsType(source, R.id.checkPositionTv, "field 'checkPositionTv'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    target.noDataLyt = Utils.findRequiredViewAsType(source, R.id.noDataLyt, "field 'noDataLyt'", RelativeLayout.class);
    target.contentLyt = Utils.findRequiredViewAsType(source, R.id.contentLyt, "field 'contentLyt'", FrameLayout.class);
    // submitTv has a listener but no activity field. DebouncingOnClickListener ignores a second
    // tap made before the main thread re-enables clicks, so a quick double tap submits once.
    view = Utils.findRequiredView(source, R.id.submitTv, "method 'viewClick'");
    submitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.backIv, "method 'viewClick'");
    backIvView = view;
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
    ScanDetailActivity target = this.target;
    // Because target is cleared first, a second call throws instead of reaching the already-nulled
    // listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLyt = null;
    target.checkPositionTv = null;
    target.rootView = null;
    target.noDataLyt = null;
    target.contentLyt = null;

    submitTvView.setOnClickListener(null);
    submitTvView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
