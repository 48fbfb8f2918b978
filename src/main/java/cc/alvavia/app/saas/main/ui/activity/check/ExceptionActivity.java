/*
 * Shows a one-week strip of days, four status tabs with counts, a rejected-requests banner and a
 * paged list of exception records for the picked day. Picking a day from the strip or the calendar
 * dialog, choosing a tab, pulling to refresh or coming back from a child screen each run the same
 * reload. That reload empties the list state, resets paging to page 1, then asks
 * ExceptionPresenter for the first list page, the tab counts and the reject count. Results come
 * back through the ExceptionView callbacks, which fill the adapter, the counters and the banner.
 * The state these paths share is pickedDate, busiStatus, the page counters, and parallel view
 * lists indexed Sunday = 0 to Saturday = 6.
 */
package cc.alvavia.app.saas.main.ui.activity.check;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionFilterInfoResponse;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionListResponse;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionRejectCount;
import cc.alvavia.app.saas.main.model.service.OnInternalClick;
import cc.alvavia.app.saas.main.mvp.presenter.ExceptionPresenter;
import cc.alvavia.app.saas.main.mvp.view.ExceptionView;
import cc.alvavia.app.saas.main.ui.adapter.exception.ExceptionListAdapter;
import cc.alvavia.app.saas.utils.DateUtils;
import cc.alvavia.app.saas.utils.StatusBarUtils;
import cc.alvavia.app.saas.utils.SystemBarUtils;
import cc.alvavia.app.saas.widget.dialog.LoadingDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExceptionActivity extends BaseActivity<ExceptionPresenter> implements ExceptionView, DatePickerDialog.OnDateSetListener, OnInternalClick {
    @BindView(R.id.sunDayArrowIv)
    ImageView sunDayArrowIv;
    @BindView(R.id.mondayArrowIv)
    ImageView mondayArrowIv;
    @BindView(R.id.tuesdayArrowIv)
    ImageView tuesdayArrowIv;
    @BindView(R.id.wednesdayArrowIv)
    ImageView wednesdayArrowIv;
    @BindView(R.id.thursdayArrowIv)
    ImageView thursdayArrowIv;
    @BindView(R.id.fridayArrowIv)
    ImageView fridayArrowIv;
    @BindView(R.id.saturdayArrowIv)
    ImageView saturdayArrowIv;
    @BindView(R.id.AllNumTv)
    TextView allNumTv;
    @BindView(R.id.div)
    View div;
    @BindView(R.id.allTv)
    TextView allTv;
    @BindView(R.id.llTop)
    View llTop;
    @BindView(R.id.AllLyt)
    LinearLayout AllLyt;
    @BindView(R.id.completeNumTv)
    TextView completeNumTv;
    @BindView(R.id.completeTv)
    TextView completeTv;
    @BindView(R.id.completeLyt)
    LinearLayout completeLyt;
    @BindView(R.id.checkNumTv)
    TextView checkNumTv;
    @BindView(R.id.checkTv)
    TextView checkTv;
    @BindView(R.id.checkLyt)
    LinearLayout checkLyt;
    @BindView(R.id.exceptionNumTv)
    TextView exceptionNumTv;
    @BindView(R.id.exceptionTv)
    TextView exceptionTv;
    @BindView(R.id.exceptionLyt)
    LinearLayout exceptionLyt;
    @BindView(R.id.rejectNumTv)
    TextView rejectNumTv;
    @BindView(R.id.rejectLyt)
    LinearLayout rejectLyt;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.sunDayDateTv)
    TextView sunDayDateTv;
    @BindView(R.id.sunDayTv)
    TextView sunDayTv;
    @BindView(R.id.sundayLyt)
    RelativeLayout sundayLyt;
    @BindView(R.id.mondayDateTv)
    TextView mondayDateTv;
    @BindView(R.id.mondayTv)
    TextView mondayTv;
    @BindView(R.id.mondayLyt)
    RelativeLayout mondayLyt;
    @BindView(R.id.tuesdayDateTv)
    TextView tuesdayDateTv;
    @BindView(R.id.tuesdayTv)
    TextView tuesdayTv;
    @BindView(R.id.tuesdayLyt)
    RelativeLayout tuesdayLyt;
    @BindView(R.id.wednesdayDateTv)
    TextView wednesdayDateTv;
    @BindView(R.id.wednesdayTv)
    TextView wednesdayTv;
    @BindView(R.id.wednesdayLyt)
    RelativeLayout wednesdayLyt;
    @BindView(R.id.thursdayDateTv)
    TextView thursdayDateTv;
    @BindView(R.id.thursdayTv)
    TextView thursdayTv;
    @BindView(R.id.thursdayLyt)
    RelativeLayout thursdayLyt;
    @BindView(R.id.fridayDateTv)
    TextView fridayDateTv;
    @BindView(R.id.fridayTv)
    TextView fridayTv;
    @BindView(R.id.fridayLyt)
    RelativeLayout fridayLyt;
    @BindView(R.id.saturdayDateTv)
    TextView saturdayDateTv;
    @BindView(R.id.saturdayTv)
    TextView saturdayTv;
    @BindView(R.id.saturdayLyt)
    RelativeLayout saturdayLyt;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Created once in initViewAndEvent with today as its initial selection; showCalendar
     * configures and shows it, and the chosen date arrives in onDateSet.
     */
    private DatePickerDialog datePickerDialog;
    private LoadingDialog loadingDialog;
    /**
     * Day sent with every query. It starts empty and is set to today in initCurrentTime before the
     * first request, then replaced by strip or calendar picks. refreshDateView finds the
     * highlighted day with equals, so its text form must match the entries of days.
     */
    private String pickedDate = "";
    /**
     * Today in zero-padded year-month-day form; compared with each strip day to label it 今日, and
     * used by load-more when pickedDate is empty.
     */
    private String currentDate = "";
    /**
     * 1-based number of the last page requested; every reload sets it back to 1 and only
     * onLoadMore raises it.
     */
    private int current = 1;
    private ExceptionListAdapter exceptionListAdapter;
    /**
     * Running total of rows received since the last reload; onLoadMore compares it with current *
     * 10 to decide whether another page can exist.
     */
    private int currentCount = 0;
    /**
     * Status filter sent with list queries: "" for all, or "1", "2" or "3" for a single tab;
     * viewClick sets it before refreshTypeVew reloads.
     */
    private String busiStatus = "";

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_exception;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViewAndEvent() {
        StatusBarUtils.initDarkThemeStatusBar(this);
        SystemBarUtils.setShadowStatusBar(this);
        div.setAlpha(0.2f);
        final Calendar calendar = Calendar.getInstance();
        loadingDialog = new LoadingDialog(this);
        // onDateSet adds 1 to the month it receives, so the month passed here stays 0-based, as
        // Calendar returns it.
        datePickerDialog = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), false);
        // Order matters: initAdapter must run before any reload touches exceptionListAdapter,
        // initCurrentTime must set pickedDate before pickedDateRefresh builds the week from it,
        // and initDateView must fill the view lists before refreshDateView indexes them.
        initAdapter();
        initCurrentTime();
        initDateView();
        initRefreshLayoutEvent();
        // Builds the week around today and issues the first list, count and reject-count requests.
        pickedDateRefresh();
        llTop.setVisibility(View.GONE);
    }

    @Override
    protected boolean isNeedTitleBar() {
        return false;
    }

    @Override
    protected ExceptionPresenter createPresenter() {
        return new ExceptionPresenter();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        // The picker month is 0-based, so it gets +1. The unpadded text, such as year-3-5, goes
        // through DateUtils parsing and formatting rather than being stored raw, so pickedDate
        // takes the form DateUtils produces.
        pickedDate = DateUtils.DateToString(DateUtils.StringToDate(year + "-" + (month + 1) + "-" + day));
        // Zeroes the counters, rebuilds the strip around the new date (which may fall in another
        // week) and reloads.
        refreshListViewByDate();
    }

    @OnClick({R.id.fridayLyt, R.id.mondayLyt, R.id.thursdayLyt,
            R.id.wednesdayLyt, R.id.saturdayLyt, R.id.sundayLyt,
            R.id.tuesdayLyt})
    @SuppressLint({"NonConstantResourceId", "NotifyDataSetChanged"})
    public void weekViewClick(View view) {
        // Index into the parallel lists, 0 = Sunday to 6 = Saturday. Every bound id has a case, so
        // the value 0 here only stands when Sunday is tapped.
        int checkID = 0;
        switch (view.getId()) {
            case R.id.sundayLyt:
                checkID = 0;
                // Reads the date from days, which must hold seven entries in the same Sunday-first
                // order as dayLyt.
                pickedDate = days.get(0);
                break;
            case R.id.mondayLyt:
                checkID = 1;
                pickedDate = days.get(1);
                break;
            case R.id.tuesdayLyt:
                checkID = 2;
                pickedDate = days.get(2);
                break;
            case R.id.wednesdayLyt:
                checkID = 3;
                pickedDate = days.get(3);
                break;
            case R.id.thursdayLyt:
                checkID = 4;
                pickedDate = days.get(4);
                break;
            case R.id.fridayLyt:
                checkID = 5;
                pickedDate = days.get(5);
                break;
            case R.id.saturdayLyt:
                checkID = 6;
                pickedDate = days.get(6);
                break;
        }
        // Highlights the tapped index directly instead of matching by date as refreshDateView
        // does. The week is not rebuilt, because the tapped day is already in it.
        int count = dayLyt.size();
        for (int i = 0; i < count; i++) {
            if (i == checkID) {
                formatPickedDateView(weekTv.get(i), dateTv.get(i), arrowIv.get(i), dateHides.get(i),
                        days.get(i));
            } else {
                formatDateView(weekTv.get(i), dateTv.get(i), arrowIv.get(i),
                        DateUtils.formatDateToDay(days.get(i)), days.get(i));
            }
        }
        // The counters are zeroed first so old totals are not shown while the new ones load; the
        // steps after this are the shared reload.
        resetFilterView();
        listData = new ArrayList<>();
        mapListData.clear();
        current = 1;
        currentCount = 0;
        exceptionListAdapter.setExceptionList(new ArrayList<>());
        exceptionListAdapter.notifyDataSetChanged();
        mvpPresenter.queryExceptionList(pickedDate, current, busiStatus);
        mvpPresenter.getExceptionFilterInfo(pickedDate);
        mvpPresenter.queryExceptionRejectInfo();
    }


    @OnClick({R.id.completeLyt, R.id.AllLyt, R.id.checkLyt, R.id.exceptionLyt,
            R.id.backIv, R.id.rejectLyt, R.id.riliIv})
    @SuppressLint("NonConstantResourceId")
    public void viewClick(View view) {
        // Each tab sets busiStatus before calling refreshTypeVew, because refreshTypeVew sends the
        // current busiStatus with its query. Tab indexes 0 to 3 follow the order of
        // typeLinearLayout.
        switch (view.getId()) {
            case R.id.backIv:
                // Leaves with RESULT_OK, the same result onBackPressed sets.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.riliIv://打开日历
                showCalendar();
                break;
            case R.id.AllLyt:
                busiStatus = "";
                refreshTypeVew(0);
                break;
            case R.id.completeLyt:
                busiStatus = "2";
                refreshTypeVew(1);
                break;
            case R.id.checkLyt:
                busiStatus = "1";
                refreshTypeVew(2);
                break;
            case R.id.exceptionLyt:
                busiStatus = "3";
                refreshTypeVew(3);
                break;
            case R.id.rejectLyt:
                // onActivityResult uses 12309 to recognise a return from the reject screen; any
                // result other than RESULT_CANCELED from it triggers a reload.
                startActivityForResult(new Intent(ExceptionActivity.this, ExceptionRejectActivity.class), 12309);
                break;
            default:
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super so it is already in place when the activity finishes.
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }

    /**
     * Every row loaded since the last reload, in arrival order; each reload replaces it with a new
     * list.
     */
    private List<ExceptionListResponse> listData = new ArrayList<>();
    /**
     * Rows grouped by status key: "0" is listData itself, while "1", "2" and "3" hold the rows
     * whose busiStatus equals that key.
     */
    private Map<String, List<ExceptionListResponse>> mapListData = new HashMap<>();

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onLoadSuccess(BaseResponseEntity entity) {
        // Both pull indicators stop before the empty check, so an empty page still ends the
        // spinner. An empty page leaves currentCount unchanged, so the next load-more finds
        // currentCount < current * 10 and stops.
        loadingDialog.dismiss();
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore();
        if (entity.getData() == null || entity.getData().size() <= 0 || entity.getData().isEmpty()) {
            return;
        }
        List<ExceptionListResponse> data = entity.getData();
        // Example: page 1 returns 10 rows, so currentCount is 10; 10 < 1 * 10 is false, so
        // load-more asks for page 2. Page 2 returns 4 rows, giving 14; 14 < 20, so the next
        // load-more stops.
        currentCount += entity.getData().size();
        listData.addAll(data);
        // Stores listData itself, so later addAll calls also show up under "0".
        mapListData.put("0", listData);
        List<ExceptionListResponse> listDatas1 = new ArrayList<>();
        List<ExceptionListResponse> listDatas2 = new ArrayList<>();
        List<ExceptionListResponse> listDatas3 = new ArrayList<>();
        // Rebuilds the three status groups from every loaded row, not just the new page. A status
        // other than "1", "2" or "3" appears only under "0".
        for (ExceptionListResponse response : listData) {
            if (response.getBusiStatus().equals("1")) {
                listDatas1.add(response);
            }
            if (response.getBusiStatus().equals("2")) {
                listDatas2.add(response);
            }
            if (response.getBusiStatus().equals("3")) {
                listDatas3.add(response);
            }
        }
        mapListData.put("1", listDatas1);
        mapListData.put("2", listDatas2);
        mapListData.put("3", listDatas3);
        // The adapter gets the whole accumulated list each time, so appending a page redraws all
        // rows.
        exceptionListAdapter.setExceptionList(listData);
        exceptionListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadRejectCount(BaseResponseEntity<ExceptionRejectCount> entity) {
        // The banner is hidden when there is no data, the list is empty or the first entry's count
        // is 0. Only the first entry is read.
        if (entity.getData() == null || entity.getData().size() <= 0 || entity.getData().get(0).getRejectCount() == 0) {
            rejectLyt.setVisibility(View.GONE);

        } else {
            rejectLyt.setVisibility(View.VISIBLE);
            // The reject count from the first entry is embedded in the banner text.
            rejectNumTv.setText("您有" + entity.getData().get(0).getRejectCount() + "条申请被驳回，");
        }
    }

    @Override
    public void onLoadFilterInfoResponse(ExceptionFilterInfoResponse response) {
        // A null response sets all four counters to zero rather than leaving the previous numbers.
        if (response == null) {
            resetFilterView();
            return;
        }
        allNumTv.setText(String.valueOf(response.getTotal()));
        completeNumTv.setText(String.valueOf(response.getReviewedCount()));
        checkNumTv.setText(String.valueOf(response.getPendingCount()));
        exceptionNumTv.setText(String.valueOf(response.getCompleteCount()));
    }

    @Override
    public void onError(String msg) {
        // Ends load-more, dismisses the dialog and shows the message as a short toast.
        loadingDialog.dismiss();
        refreshLayout.finishLoadMore();
        ToastUtils.showShort(msg);
    }

    @Override
    public void onInternalClickListener(String id) {
        // Opens the detail for the tapped row with isReject false and the row id. onActivityResult
        // reloads for request 10066 only on RESULT_OK.
        Intent intent = new Intent(this, ExceptionDetailActivity.class);
        intent.putExtra("isReject", false);
        intent.putExtra("exceptionId", id);
        startActivityForResult(intent, 10066);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results never reload, even from the reject screen.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // For 12309 any remaining result code reloads. For other requests, including 10066, only
        // RESULT_OK does.
        if (resultCode == RESULT_OK || requestCode == 12309) {
            resetFilterView();
            listData = new ArrayList<>();
            mapListData.clear();
            current = 1;
            currentCount = 0;
            exceptionListAdapter.setExceptionList(new ArrayList<>());
            exceptionListAdapter.notifyDataSetChanged();
            mvpPresenter.queryExceptionList(pickedDate, current, busiStatus);
            mvpPresenter.getExceptionFilterInfo(pickedDate);
            mvpPresenter.queryExceptionRejectInfo();
        }
    }


    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty, and setOnInternalClick(this) routes row taps to
        // onInternalClickListener.
        exceptionListAdapter = new ExceptionListAdapter(this, new ArrayList<>());
        exceptionListAdapter.setOnInternalClick(this);
        recyclerView.setAdapter(exceptionListAdapter);
    }

    private void initRefreshLayoutEvent() {
        // Pull-to-refresh keeps pickedDate and busiStatus and restarts from page 1, zeroing the
        // counters first.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                resetFilterView();
                listData = new ArrayList<>();
                mapListData.clear();
                current = 1;
                currentCount = 0;
                exceptionListAdapter.setExceptionList(new ArrayList<>());
                exceptionListAdapter.notifyDataSetChanged();
                mvpPresenter.queryExceptionList(pickedDate, current, busiStatus);
                mvpPresenter.getExceptionFilterInfo(pickedDate);
                mvpPresenter.queryExceptionRejectInfo();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pages hold 10 items; fewer than full pages means everything is loaded
                if (currentCount < (current * 10)) {
                    refreshLayout.finishLoadMore();
                    ToastUtils.showShort("已加载全部数据！！");
                    return;
                }
                // Only reached when every page so far was full; for example, currentCount 20 with
                // current 2 makes current 3.
                current += 1;
                // Falls back to currentDate when pickedDate is empty; the request uses the same
                // busiStatus as the loaded pages.
                if (TextUtils.isEmpty(pickedDate)) {
                    mvpPresenter.queryExceptionList(currentDate, current, busiStatus);
                } else {
                    mvpPresenter.queryExceptionList(pickedDate, current, busiStatus);
                }
            }
        });
    }

    private void initCurrentTime() {
        // Calendar.MONTH is 0-based, hence the +1. Day and month are padded to two digits, so
        // month index 2 and day 5 give "03" and "05".
        final Calendar c = Calendar.getInstance();
        String mYear = String.valueOf(c.get(Calendar.YEAR));
        String mDay;
        String mMonth;
        if (c.get(Calendar.DAY_OF_MONTH) < 10) {
            mDay = "0" + c.get(Calendar.DAY_OF_MONTH);
        } else {
            mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        }
        if ((c.get(Calendar.MONTH) + 1) < 10) {
            mMonth = "0" + (c.get(Calendar.MONTH) + 1);
        } else {
            mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);
        }
        // Both fields start equal, so the first strip highlights today and labels it 今日.
        pickedDate = mYear + "-" + mMonth + "-" + mDay;
        currentDate = mYear + "-" + mMonth + "-" + mDay;
    }

    private void refreshListViewByDate() {
        // The counters are zeroed here because refreshDateView does not zero them.
        resetFilterView();
        pickedDateRefresh();
    }

    private void pickedDateRefresh() {
        // days holds the week's dates around pickedDate as DateUtils returns them. dateHides is a
        // parallel list of DateUtils.formatDate labels, used for the highlighted day.
        days = DateUtils.getCustomDayToDays(pickedDate);
        // Cleared before refilling so it stays index-aligned with days.
        dateHides.clear();
        for (String day : days) {
            dateHides.add(DateUtils.formatDate(day));
        }
        refreshDateView();
    }

    private void initDateView() {
        // The four day lists share one order, Sunday first, matching the indexes weekViewClick
        // assigns. The three type lists follow tab order All, complete, check, exception, matching
        // the indexes refreshTypeVew uses.
        weekTv.add(sunDayTv);
        weekTv.add(mondayTv);
        weekTv.add(tuesdayTv);
        weekTv.add(wednesdayTv);
        weekTv.add(thursdayTv);
        weekTv.add(fridayTv);
        weekTv.add(saturdayTv);

        dateTv.add(sunDayDateTv);
        dateTv.add(mondayDateTv);
        dateTv.add(tuesdayDateTv);
        dateTv.add(wednesdayDateTv);
        dateTv.add(thursdayDateTv);
        dateTv.add(fridayDateTv);
        dateTv.add(saturdayDateTv);

        arrowIv.add(sunDayArrowIv);
        arrowIv.add(mondayArrowIv);
        arrowIv.add(tuesdayArrowIv);
        arrowIv.add(wednesdayArrowIv);
        arrowIv.add(thursdayArrowIv);
        arrowIv.add(fridayArrowIv);
        arrowIv.add(saturdayArrowIv);

        dayLyt.add(sundayLyt);
        dayLyt.add(mondayLyt);
        dayLyt.add(tuesdayLyt);
        dayLyt.add(wednesdayLyt);
        dayLyt.add(thursdayLyt);
        dayLyt.add(fridayLyt);
        dayLyt.add(saturdayLyt);

        typeLinearLayout.add(AllLyt);
        typeLinearLayout.add(completeLyt);
        typeLinearLayout.add(checkLyt);
        typeLinearLayout.add(exceptionLyt);

        typeNameTextView.add(allTv);
        typeNameTextView.add(completeTv);
        typeNameTextView.add(checkTv);
        typeNameTextView.add(exceptionTv);

        typeNumTextView.add(allNumTv);
        typeNumTextView.add(completeNumTv);
        typeNumTextView.add(checkNumTv);
        typeNumTextView.add(exceptionNumTv);
    }

    private void refreshDateView() {
        // The loop is bounded by the size of days but also indexes the view lists, so days must
        // not hold more than the seven entries those lists have.
        int count = days.size();
        for (int i = 0; i < count; i++) {
            // Highlights the entry equal to pickedDate; if no entry matches, no day is
            // highlighted.
            if (days.get(i).equals(pickedDate)) {
                formatPickedDateView(weekTv.get(i), dateTv.get(i), arrowIv.get(i), dateHides.get(i),
                        days.get(i));
            } else {
                formatDateView(weekTv.get(i), dateTv.get(i), arrowIv.get(i),
                        DateUtils.formatDateToDay(days.get(i)), days.get(i));
            }
        }
        // Runs the shared reload but does not zero the counters; refreshListViewByDate does that
        // beforehand.
        exceptionListAdapter.setExceptionList(new ArrayList<>());
        exceptionListAdapter.notifyDataSetChanged();
        listData = new ArrayList<>();
        mapListData.clear();
        current = 1;
        currentCount = 0;
        mvpPresenter.queryExceptionList(pickedDate, current, busiStatus);
        mvpPresenter.getExceptionFilterInfo(pickedDate);
        mvpPresenter.queryExceptionRejectInfo();
    }

    private void formatPickedDateView(TextView week, TextView date, ImageView image, String curDate,
                                      String day) {
        // A selected day gets white text and a visible arrow, and shows its dateHides label unless
        // it is today.
        week.setTextColor(Color.WHITE);
        date.setTextColor(Color.WHITE);
        image.setVisibility(View.VISIBLE);
        if (currentDate.equals(day)) {
            date.setText("今日");
        } else date.setText(curDate);
    }

    private void formatDateView(TextView week, TextView date, ImageView image, String curDate, String day) {
        // (102 << 24) | 0x00FFFFFF is 0x66FFFFFF, which is white at 102/255 = 40% opacity.
        // INVISIBLE keeps the arrow's space, so the cells do not shift when the selection moves.
        int alpha = 102;
        week.setTextColor((alpha << 24) | 0x00FFFFFF);
        date.setTextColor((alpha << 24) | 0x00FFFFFF);
        image.setVisibility(View.INVISIBLE);
        if (currentDate.equals(day)) {
            date.setText("今日");
        } else date.setText(curDate);
    }

    /**
     * Parallel lists filled once by initDateView, with Sunday at index 0.
     */
    private List<RelativeLayout> dayLyt = new ArrayList<>();
    private List<TextView> weekTv = new ArrayList<>();
    private List<TextView> dateTv = new ArrayList<>();
    private List<ImageView> arrowIv = new ArrayList<>();
    private List<LinearLayout> typeLinearLayout = new ArrayList<>();
    private List<TextView> typeNameTextView = new ArrayList<>();
    private List<TextView> typeNumTextView = new ArrayList<>();
    /**
     * days and dateHides are rebuilt together by pickedDateRefresh and must keep the same length
     * and order.
     */
    private List<String> days = new ArrayList<>();
    private List<String> dateHides = new ArrayList<>();

    @SuppressLint("NotifyDataSetChanged")
    public void refreshTypeVew(int index) {
        // The selected tab gets item_task_bg and white text; the others get item_task_todo_bg and
        // grey 0xFF859DA5.
        int count = typeLinearLayout.size();
        for (int i = 0; i < count; i++) {
            if (i == index) {
                typeLinearLayout.get(i).setBackgroundResource(R.drawable.item_task_bg);
                typeNameTextView.get(i).setTextColor(Color.WHITE);
                typeNumTextView.get(i).setTextColor(Color.WHITE);
            } else {
                typeLinearLayout.get(i).setBackgroundResource(R.drawable.item_task_todo_bg);
                typeNameTextView.get(i).setTextColor(0xFF859DA5);
                typeNumTextView.get(i).setTextColor(0xFF859DA5);
            }
        }

        // Reloads with the busiStatus the caller has just set; this path does not zero the tab
        // counters.
        exceptionListAdapter.setExceptionList(new ArrayList<>());
        exceptionListAdapter.notifyDataSetChanged();
        listData = new ArrayList<>();
        mapListData.clear();
        current = 1;
        currentCount = 0;
        mvpPresenter.queryExceptionList(pickedDate, current, busiStatus);
        mvpPresenter.getExceptionFilterInfo(pickedDate);
        mvpPresenter.queryExceptionRejectInfo();
    }

    private void showCalendar() {
        // Limits the picker to the years 2000–2035 and closes it on the first day tap, so a single
        // tap goes straight to onDateSet.
        datePickerDialog.setVibrate(false);
        datePickerDialog.setYearRange(2000, 2035);
        datePickerDialog.setCloseOnSingleTapDay(true);
        datePickerDialog.show(getSupportFragmentManager(), "DATE_PICKER");
    }

    private void resetFilterView() {
        // Called before most reloads so the counters show 0 until onLoadFilterInfoResponse fills
        // them.
        allNumTv.setText("0");
        completeNumTv.setText("0");
        checkNumTv.setText("0");
        exceptionNumTv.setText("0");
    }
}
