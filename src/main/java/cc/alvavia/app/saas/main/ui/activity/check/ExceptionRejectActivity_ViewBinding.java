/*
 * Looks up every view ExceptionRejectActivity needs from a root view, stores each in the
 * activity's fields and attaches click handlers, then undoes all of it in unbind. Seven day rows,
 * Sunday to Saturday, each supply a label, a date label, an arrow image and a RelativeLayout
 * container. Clicking any day container calls weekViewClick with the clicked view, so that method
 * must tell the days apart by the view it receives. The riliIv and backIv views both call
 * viewClick. The constructor must run after the layout is inflated, and unbind may run only once.
 */
package cc.alvavia.app.saas.main.ui.activity.check;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.alvavia.app.saas.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ExceptionRejectActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled. unbind sets this to null, and that is how a second unbind is
   * detected.
   */
  private ExceptionRejectActivity target;

  /**
   * The containers are kept here as well as in the activity fields so that unbind can detach their
   * click listeners. The other *LytView fields work the same way.
   */
  private View sundayLytView;

  private View mondayLytView;

  private View tuesdayLytView;

  private View wednesdayLytView;

  private View thursdayLytView;

  private View fridayLytView;

  private View saturdayLytView;

  /**
   * riliIv and backIv have no activity field. These references exist only so their listeners can
   * be detached in unbind.
   */
  private View riliIvView;

  private View backIvView;

  /**
   * Uses the window's decor view as the search root. The activity's content view must already be
   * set, or every required lookup fails.
   */
  @UiThread
  public ExceptionRejectActivity_ViewBinding(ExceptionRejectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView and findRequiredViewAsType throw if the id is absent from source or the view
   * has another type, and the message names the field. One missing id aborts the whole binding, so
   * no field after it gets set.
   */
  @UiThread
  public ExceptionRejectActivity_ViewBinding(final ExceptionRejectActivity target, View source) {
    this.target = target;

    // A single holder, reused for each view that needs a listener, whether or not it also needs a
    // field.
    View view;
    target.div = Utils.findRequiredView(source, R.id.div, "field 'div'");
    target.sunDayTv = Utils.findRequiredViewAsType(source, R.id.sunDayTv, "field 'sunDayTv'", TextView.class);
    target.sunDayDateTv = Utils.findRequiredViewAsType(source, R.id.sunDayDateTv, "field 'sunDayDateTv'", TextView.class);
    target.sunDayArrowIv = Utils.findRequiredViewAsType(source, R.id.sunDayArrowIv, "field 'sunDayArrowIv'", ImageView.class);
    // The view is found as a plain View first so that the same reference can be cast into the
    // field and also given a listener.
    view = Utils.findRequiredView(source, R.id.sundayLyt, "field 'sundayLyt' and method 'weekViewClick'");
    target.sundayLyt = Utils.castView(view, R.id.sundayLyt, "field 'sundayLyt'", RelativeLayout.class);
    sundayLytView = view;
    // DebouncingOnClickListener ignores any click that arrives before the main thread has run the
    // re-enable it posts after the previous click. A fast double tap therefore calls weekViewClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weekViewClick(p0);
      }
    });
    target.mondayTv = Utils.findRequiredViewAsType(source, R.id.mondayTv, "field 'mondayTv'", TextView.class);
    target.mondayDateTv = Utils.findRequiredViewAsType(source, R.id.mondayDateTv, "field 'mondayDateTv'", TextView.class);
    target.mondayArrowIv = Utils.findRequiredViewAsType(source, R.id.mondayArrowIv, "field 'mondayArrowIv'", ImageView.class);
    // Monday repeats the Sunday pattern, and Tuesday through Saturday below do the same. Every day
    // routes to the one weekViewClick method.
    view = Utils.findRequiredView(source, R.id.mondayLyt, "field 'mondayLyt' and method 'weekViewClick'");
    target.mondayLyt = Utils.castView(view, R.id.mondayLyt, "field 'mondayLyt'", RelativeLayout.class);
    mondayLytView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weekViewClick(p0);
      }
    });
    target.tuesdayTv = Utils.findRequiredViewAsType(source, R.id.tuesdayTv, "field 'tuesdayTv'", TextView.class);
    target.tuesdayDateTv = Utils.findRequiredViewAsType(source, R.id.tuesdayDateTv, "field 'tuesdayDateTv'", TextView.class);
    target.tuesdayArrowIv = Utils.findRequiredViewAsType(source, R.id.tuesdayArrowIv, "field 'tuesdayArrowIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tuesdayLyt, "field 'tuesdayLyt' and method 'weekViewClick'");
    target.tuesdayLyt = Utils.castView(view, R.id.tuesdayLyt, "field 'tuesdayLyt'", RelativeLayout.class);
    tuesdayLytView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weekViewClick(p0);
      }
    });
    target.wednesdayTv = Utils.findRequiredViewAsType(source, R.id.wednesdayTv, "field 'wednesdayTv'", TextView.class);
    target.wednesdayDateTv = Utils.findRequiredViewAsType(source, R.id.wednesdayDateTv, "field 'wednesdayDateTv'", TextView.class);
    target.wednesdayArrowIv = Utils.findRequiredViewAsType(source, R.id.wednesdayArrowIv, "field 'wednesdayArrowIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.wednesdayLyt, "field 'wednesdayLyt' and method 'weekViewClick'");
    target.wednesdayLyt = Utils.castView(view, R.id.wednesdayLyt, "field 'wednesdayLyt'", RelativeLayout.class);
    wednesdayLytView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weekViewClick(p0);
      }
    });
    target.thursdayTv = Utils.findRequiredViewAsType(source, R.id.thursdayTv, "field 'thursdayTv'", TextView.class);
    target.thursdayDateTv = Utils.findRequiredViewAsType(source, R.id.thursdayDateTv, "field 'thursdayDateTv'", TextView.class);
    target.thursdayArrowIv = Utils.findRequiredViewAsType(source, R.id.thursdayArrowIv, "field 'thursdayArrowIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.thursdayLyt, "field 'thursdayLyt' and method 'weekViewClick'");
    target.thursdayLyt = Utils.castView(view, R.id.thursdayLyt, "field 'thursdayLyt'", RelativeLayout.class);
    thursdayLytView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weekViewClick(p0);
      }
    });
    target.fridayTv = Utils.findRequiredViewAsType(source, R.id.fridayTv, "field 'fridayTv'", TextView.class);
    target.fridayDateTv = Utils.findRequiredViewAsType(source, R.id.fridayDateTv, "field 'fridayDateTv'", TextView.class);
    target.fridayArrowIv = Utils.findRequiredViewAsType(source, R.id.fridayArrowIv, "field 'fridayArrowIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fridayLyt, "field 'fridayLyt' and method 'weekViewClick'");
    target.fridayLyt = Utils.castView(view, R.id.fridayLyt, "field 'fridayLyt'", RelativeLayout.class);
    fridayLytView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weekViewClick(p0);
      }
    });
    target.saturdayTv = Utils.findRequiredViewAsType(source, R.id.saturdayTv, "field 'saturdayTv'", TextView.class);
    target.saturdayDateTv = Utils.findRequiredViewAsType(source, R.id.saturdayDateTv, "field 'saturdayDateTv'", TextView.class);
    target.saturdayArrowIv = Utils.findRequiredViewAsType(source, R.id.saturdayArrowIv, "field 'saturdayArrowIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.saturdayLyt, "field 'saturdayLyt' and method 'weekViewClick'");
    target.saturdayLyt = Utils.castView(view, R.id.saturdayLyt, "field 'saturdayLyt'", RelativeLayout.class);
    saturdayLytView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weekViewClick(p0);
      }
    });
    // The list and its pull-to-refresh wrapper are bound as fields only. No listener is attached
    // to them here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The description names only the method, because this view is not stored in any activity
    // field.
    view = Utils.findRequiredView(source, R.id.riliIv, "method 'viewClick'");
    riliIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // The back button shares viewClick with riliIv, so viewClick has to distinguish the two by the
    // view passed in.
    view = Utils.findRequiredView(source, R.id.backIv, "method 'viewClick'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  /**
   * Reads target and clears it first, so a repeated call throws IllegalStateException instead of
   * clearing twice. Afterwards every bound view field on the activity is null, so code that runs
   * after unbind must not touch them.
   */
  @Override
  @CallSuper
  public void unbind() {
    ExceptionRejectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.div = null;
    target.sunDayTv = null;
    target.sunDayDateTv = null;
    target.sunDayArrowIv = null;
    target.sundayLyt = null;
    target.mondayTv = null;
    target.mondayDateTv = null;
    target.mondayArrowIv = null;
    target.mondayLyt = null;
    target.tuesdayTv = null;
    target.tuesdayDateTv = null;
    target.tuesdayArrowIv = null;
    target.tuesdayLyt = null;
    target.wednesdayTv = null;
    target.wednesdayDateTv = null;
    target.wednesdayArrowIv = null;
    target.wednesdayLyt = null;
    target.thursdayTv = null;
    target.thursdayDateTv = null;
    target.thursdayArrowIv = null;
    target.thursdayLyt = null;
    target.fridayTv = null;
    target.fridayDateTv = null;
    target.fridayArrowIv = null;
    target.fridayLyt = null;
    target.saturdayTv = null;
    target.saturdayDateTv = null;
    target.saturdayArrowIv = null;
    target.saturdayLyt = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    // Detaching each listener drops the anonymous listener's hold on the activity, which it
    // captured through the final target parameter.
    sundayLytView.setOnClickListener(null);
    sundayLytView = null;
    mondayLytView.setOnClickListener(null);
    mondayLytView = null;
    tuesdayLytView.setOnClickListener(null);
    tuesdayLytView = null;
    wednesdayLytView.setOnClickListener(null);
    wednesdayLytView = null;
    thursdayLytView.setOnClickListener(null);
    thursdayLytView = null;
    fridayLytView.setOnClickListener(null);
    fridayLytView = null;
    saturdayLytView.setOnClickListener(null);
    saturdayLytView = null;
    riliIvView.setOnClickListener(null);
    riliIvView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
