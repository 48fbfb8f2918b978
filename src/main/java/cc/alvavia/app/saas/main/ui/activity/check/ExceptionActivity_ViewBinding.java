/*
 * Connects an ExceptionActivity to the views of its layout and sends their clicks back to it. The
 * constructor looks up each view by resource id and stores it in a field of the activity. For the
 * clickable views it also installs a debouncing listener that forwards the clicked view to
 * weekViewClick (the seven day tiles) or to viewClick (the status filters, the calendar icon and
 * the back icon). The clickable views are also kept here, so that unbind can later detach their
 * listeners. Binding must happen after the layout is in place, and unbind may run only once; a
 * second call throws.
 */
package cc.alvavia.app.saas.main.ui.activity.check;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Holds the bound activity and the fourteen clickable views between construction and unbind. The
 * target field also records whether the binding is still live.
 */
public class ExceptionActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind, so a null here means the bindings were
     * already released.
     */
    private ExceptionActivity target;

    /**
     * Each of these fields keeps a view that received a click listener, because unbind has to
     * remove exactly those listeners. The anonymous listeners capture the activity, so leaving
     * them attached would keep the activity reachable from its views.
     */
    private View sundayLytClick;
    private View mondayLytClick;
    private View tuesdayLytClick;
    private View wednesdayLytClick;
    private View thursdayLytClick;
    private View fridayLytClick;
    private View saturdayLytClick;
    private View allLytClick;
    private View completeLytClick;
    private View checkLytClick;
    private View exceptionLytClick;
    private View rejectLytClick;
    private View riliIvClick;
    private View backIvClick;

    /**
     * Binds against the window's decor view, so every id is searched in the whole window. The
     * activity's content must already be set, or the lookups of required views fail.
     */
    @UiThread
    public ExceptionActivity_ViewBinding(ExceptionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Does the real work against any root view that contains the layout. Each lookup passes a
     * description string naming the field and, where present, the handler method. ButterKnife puts
     * it in the exception it throws when an id is missing or the view has the wrong type, so one
     * absent id stops the whole binding.
     */
    @UiThread
    public ExceptionActivity_ViewBinding(final ExceptionActivity target, View source) {
        // Stored so unbind can reach the activity later. The listeners below capture the final
        // parameter directly, so they do not depend on this field.
        this.target = target;

        // div and, later, llTop are kept as plain View, because no cast to a narrower type is
        // requested for them.
        target.div = Utils.findRequiredView(source, R.id.div, "field 'div'");
        target.sunDayTv = Utils.findRequiredViewAsType(source, R.id.sunDayTv, "field 'sunDayTv'", TextView.class);
        target.sunDayDateTv = Utils.findRequiredViewAsType(source, R.id.sunDayDateTv, "field 'sunDayDateTv'", TextView.class);
        target.sunDayArrowIv = Utils.findRequiredViewAsType(source, R.id.sunDayArrowIv, "field 'sunDayArrowIv'", ImageView.class);
        // One lookup serves both the field and the click handler. The view is cast to
        // RelativeLayout for the field, remembered in sundayLytClick for unbind, and then given a
        // listener. The other six day tiles repeat this pattern with their own ids.
        View view = Utils.findRequiredView(source, R.id.sundayLyt, "field 'sundayLyt' and method 'weekViewClick'");
        target.sundayLyt = Utils.castView(view, R.id.sundayLyt, "field 'sundayLyt'", RelativeLayout.class);
        sundayLytClick = view;
        // DebouncingOnClickListener drops clicks that arrive before the main thread has processed
        // the previous one. doClick passes on the view that was actually tapped, so one handler
        // method can serve all seven tiles.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.weekViewClick(clicked);
            }
        });
        target.mondayTv = Utils.findRequiredViewAsType(source, R.id.mondayTv, "field 'mondayTv'", TextView.class);
        target.mondayDateTv = Utils.findRequiredViewAsType(source, R.id.mondayDateTv, "field 'mondayDateTv'", TextView.class);
        target.mondayArrowIv = Utils.findRequiredViewAsType(source, R.id.mondayArrowIv, "field 'mondayArrowIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.mondayLyt, "field 'mondayLyt' and method 'weekViewClick'");
        target.mondayLyt = Utils.castView(view, R.id.mondayLyt, "field 'mondayLyt'", RelativeLayout.class);
        mondayLytClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.weekViewClick(clicked);
            }
        });
        target.tuesdayTv = Utils.findRequiredViewAsType(source, R.id.tuesdayTv, "field 'tuesdayTv'", TextView.class);
        target.tuesdayDateTv = Utils.findRequiredViewAsType(source, R.id.tuesdayDateTv, "field 'tuesdayDateTv'", TextView.class);
        target.tuesdayArrowIv = Utils.findRequiredViewAsType(source, R.id.tuesdayArrowIv, "field 'tuesdayArrowIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tuesdayLyt, "field 'tuesdayLyt' and method 'weekViewClick'");
        target.tuesdayLyt = Utils.castView(view, R.id.tuesdayLyt, "field 'tuesdayLyt'", RelativeLayout.class);
        tuesdayLytClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.weekViewClick(clicked);
            }
        });
        target.wednesdayTv = Utils.findRequiredViewAsType(source, R.id.wednesdayTv, "field 'wednesdayTv'", TextView.class);
        target.wednesdayDateTv = Utils.findRequiredViewAsType(source, R.id.wednesdayDateTv, "field 'wednesdayDateTv'", TextView.class);
        target.wednesdayArrowIv = Utils.findRequiredViewAsType(source, R.id.wednesdayArrowIv, "field 'wednesdayArrowIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.wednesdayLyt, "field 'wednesdayLyt' and method 'weekViewClick'");
        target.wednesdayLyt = Utils.castView(view, R.id.wednesdayLyt, "field 'wednesdayLyt'", RelativeLayout.class);
        wednesdayLytClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.weekViewClick(clicked);
            }
        });
        target.thursdayTv = Utils.findRequiredViewAsType(source, R.id.thursdayTv, "field 'thursdayTv'", TextView.class);
        target.thursdayDateTv = Utils.findRequiredViewAsType(source, R.id.thursdayDateTv, "field 'thursdayDateTv'", TextView.class);
        target.thursdayArrowIv = Utils.findRequiredViewAsType(source, R.id.thursdayArrowIv, "field 'thursdayArrowIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.thursdayLyt, "field 'thursdayLyt' and method 'weekViewClick'");
        target.thursdayLyt = Utils.castView(view, R.id.thursdayLyt, "field 'thursdayLyt'", RelativeLayout.class);
        thursdayLytClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.weekViewClick(clicked);
            }
        });
        target.fridayTv = Utils.findRequiredViewAsType(source, R.id.fridayTv, "field 'fridayTv'", TextView.class);
        target.fridayDateTv = Utils.findRequiredViewAsType(source, R.id.fridayDateTv, "field 'fridayDateTv'", TextView.class);
        target.fridayArrowIv = Utils.findRequiredViewAsType(source, R.id.fridayArrowIv, "field 'fridayArrowIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.fridayLyt, "field 'fridayLyt' and method 'weekViewClick'");
        target.fridayLyt = Utils.castView(view, R.id.fridayLyt, "field 'fridayLyt'", RelativeLayout.class);
        fridayLytClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.weekViewClick(clicked);
            }
        });
        target.saturdayTv = Utils.findRequiredViewAsType(source, R.id.saturdayTv, "field 'saturdayTv'", TextView.class);
        target.saturdayDateTv = Utils.findRequiredViewAsType(source, R.id.saturdayDateTv, "field 'saturdayDateTv'", TextView.class);
        target.saturdayArrowIv = Utils.findRequiredViewAsType(source, R.id.saturdayArrowIv, "field 'saturdayArrowIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.saturdayLyt, "field 'saturdayLyt' and method 'weekViewClick'");
        target.saturdayLyt = Utils.castView(view, R.id.saturdayLyt, "field 'saturdayLyt'", RelativeLayout.class);
        saturdayLytClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.weekViewClick(clicked);
            }
        });
        // The five status filters (AllLyt, completeLyt, checkLyt, exceptionLyt, rejectLyt) are
        // LinearLayouts. Unlike the day tiles, they all route to viewClick, which they share with
        // the calendar and back icons.
        view = Utils.findRequiredView(source, R.id.AllLyt, "field 'AllLyt' and method 'viewClick'");
        target.AllLyt = Utils.castView(view, R.id.AllLyt, "field 'AllLyt'", LinearLayout.class);
        allLytClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
        target.allTv = Utils.findRequiredViewAsType(source, R.id.allTv, "field 'allTv'", TextView.class);
        // The field allNumTv is filled from the id AllNumTv. The capitalised id must match the
        // layout resource, not the field name.
        target.allNumTv = Utils.findRequiredViewAsType(source, R.id.AllNumTv, "field 'allNumTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.completeLyt, "field 'completeLyt' and method 'viewClick'");
        target.completeLyt = Utils.castView(view, R.id.completeLyt, "field 'completeLyt'", LinearLayout.class);
        completeLytClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
        target.completeTv = Utils.findRequiredViewAsType(source, R.id.completeTv, "field 'completeTv'", TextView.class);
        target.completeNumTv = Utils.findRequiredViewAsType(source, R.id.completeNumTv, "field 'completeNumTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.checkLyt, "field 'checkLyt' and method 'viewClick'");
        target.checkLyt = Utils.castView(view, R.id.checkLyt, "field 'checkLyt'", LinearLayout.class);
        checkLytClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
        target.checkTv = Utils.findRequiredViewAsType(source, R.id.checkTv, "field 'checkTv'", TextView.class);
        target.checkNumTv = Utils.findRequiredViewAsType(source, R.id.checkNumTv, "field 'checkNumTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.exceptionLyt, "field 'exceptionLyt' and method 'viewClick'");
        target.exceptionLyt = Utils.castView(view, R.id.exceptionLyt, "field 'exceptionLyt'", LinearLayout.class);
        exceptionLytClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
        target.exceptionTv = Utils.findRequiredViewAsType(source, R.id.exceptionTv, "field 'exceptionTv'", TextView.class);
        target.exceptionNumTv = Utils.findRequiredViewAsType(source, R.id.exceptionNumTv, "field 'exceptionNumTv'", TextView.class);
        // recyclerView is bound between the exception and reject groups, and rejectNumTv is looked
        // up before rejectLyt. Each lookup is independent, so the order only decides which missing
        // id is reported first.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.rejectNumTv = Utils.findRequiredViewAsType(source, R.id.rejectNumTv, "field 'rejectNumTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rejectLyt, "field 'rejectLyt' and method 'viewClick'");
        target.rejectLyt = Utils.castView(view, R.id.rejectLyt, "field 'rejectLyt'", LinearLayout.class);
        rejectLytClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
        // The view at this id must be a SmartRefreshLayout; any other view type there makes the
        // type check throw during binding.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.llTop = Utils.findRequiredView(source, R.id.llTop, "field 'llTop'");
        // riliIv and backIv have no field on the activity. They are looked up only to attach
        // viewClick, which is why their description string mentions just the method.
        view = Utils.findRequiredView(source, R.id.riliIv, "method 'viewClick'");
        riliIvClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.backIv, "method 'viewClick'");
        backIvClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
}

  /**
   * Releases everything the constructor set. It reads and clears target before anything else, so a
   * second call finds null and throws instead of touching stale views.
   */
  @Override
  @CallSuper
  public void unbind() {
    ExceptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every activity field written in the constructor is nulled here, so the activity no longer
    // holds its views after unbinding. A field added to the constructor needs a matching line in
    // this block.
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
    target.AllLyt = null;
    target.allTv = null;
    target.allNumTv = null;
    target.completeLyt = null;
    target.completeTv = null;
    target.completeNumTv = null;
    target.checkLyt = null;
    target.checkTv = null;
    target.checkNumTv = null;
    target.exceptionLyt = null;
    target.exceptionTv = null;
    target.exceptionNumTv = null;
    target.recyclerView = null;
    target.rejectNumTv = null;
    target.rejectLyt = null;
    target.refreshLayout = null;
    target.llTop = null;

    // Listeners are removed only after the fields are cleared. Each click-view field is non-null
    // here, because the constructor either set all fourteen or threw before the object existed.
    // Each one is then nulled so this binding drops its own view references too.
    sundayLytClick.setOnClickListener(null);
    sundayLytClick = null;
    mondayLytClick.setOnClickListener(null);
    mondayLytClick = null;
    tuesdayLytClick.setOnClickListener(null);
    tuesdayLytClick = null;
    wednesdayLytClick.setOnClickListener(null);
    wednesdayLytClick = null;
    thursdayLytClick.setOnClickListener(null);
    thursdayLytClick = null;
    fridayLytClick.setOnClickListener(null);
    fridayLytClick = null;
    saturdayLytClick.setOnClickListener(null);
    saturdayLytClick = null;
    allLytClick.setOnClickListener(null);
    allLytClick = null;
    completeLytClick.setOnClickListener(null);
    completeLytClick = null;
    checkLytClick.setOnClickListener(null);
    checkLytClick = null;
    exceptionLytClick.setOnClickListener(null);
    exceptionLytClick = null;
    rejectLytClick.setOnClickListener(null);
    rejectLytClick = null;
    // The calendar and back icons are detached last; they held only listeners, with no activity
    // field to clear above.
    riliIvClick.setOnClickListener(null);
    riliIvClick = null;
    backIvClick.setOnClickListener(null);
    backIvClick = null;
  }
}
