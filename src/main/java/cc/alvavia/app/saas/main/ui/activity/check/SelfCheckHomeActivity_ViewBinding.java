/*
 * Links SelfCheckHomeActivity to its layout: the constructor assigns the eight bound view fields
 * from a root view and attaches click listeners, routing the three tiles to clickView and the back
 * icon to onViewClicked. The views that carry listeners are kept in fields so unbind can detach
 * them later. unbind nulls the target before clearing, so only the first call succeeds and any
 * later call throws IllegalStateException.
 */
package cc.alvavia.app.saas.main.ui.activity.check;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.widget.CircleProgress;

public class SelfCheckHomeActivity_ViewBinding implements Unbinder {
  private SelfCheckHomeActivity target;

  /**
   * Kept so unbind can remove this view's listener.
   */
  private View checkTaskLytView;

  private View exceptionLytView;

  private View singularLytView;

  private View ivBackView;

  @UiThread
  public SelfCheckHomeActivity_ViewBinding(SelfCheckHomeActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelfCheckHomeActivity_ViewBinding(final SelfCheckHomeActivity target, View source) {
    this.target = target;

    // Each lookup fails when the view is missing or has another type, so the layout must contain
    // every id bound here.
    target.selfCheckIv = Utils.findRequiredViewAsType(source, R.id.selfCheckIv, "field 'selfCheckIv'", ImageView.class);
    target.completeNumTv = Utils.findRequiredViewAsType(source, R.id.completeNumTv, "field 'completeNumTv'", TextView.class);
    target.todoNumTv = Utils.findRequiredViewAsType(source, R.id.todoNumTv, "field 'todoNumTv'", TextView.class);
    target.exceptionNumTv = Utils.findRequiredViewAsType(source, R.id.exceptionNumTv, "field 'exceptionNumTv'", TextView.class);
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circleProgress, "field 'circleProgress'", CircleProgress.class);
    target.progressTv = Utils.findRequiredViewAsType(source, R.id.progressTv, "field 'progressTv'", TextView.class);
    target.lastStatisticsTimeTv = Utils.findRequiredViewAsType(source, R.id.lastStatisticsTimeTv, "field 'lastStatisticsTimeTv'", TextView.class);
    target.rc = Utils.findRequiredViewAsType(source, R.id.rc, "field 'rc'", RecyclerView.class);
    View view;
    // DebouncingOnClickListener drops taps that arrive in quick succession before it re-enables
    // itself.
    view = Utils.findRequiredView(source, R.id.checkTaskLyt, "method 'clickView'");
    checkTaskLytView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so clickView can switch on its id.
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exceptionLyt, "method 'clickView'");
    exceptionLytView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.singularLyt, "method 'clickView'");
    singularLytView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The back handler takes no view, so none is passed.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfCheckHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selfCheckIv = null;
    target.completeNumTv = null;
    target.todoNumTv = null;
    target.exceptionNumTv = null;
    target.circleProgress = null;
    target.progressTv = null;
    target.lastStatisticsTimeTv = null;
    // Clearing the fields means the activity no longer holds these views after unbinding.
    target.rc = null;

    // Removing the listeners ends the views' references to the activity through the anonymous
    // handlers.
    checkTaskLytView.setOnClickListener(null);
    checkTaskLytView = null;
    exceptionLytView.setOnClickListener(null);
    exceptionLytView = null;
    singularLytView.setOnClickListener(null);
    singularLytView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
