/*
 * Lists inspection tasks in a RecyclerView and shows one no-data row when the list is empty.
 * onBindViewHolder picks the status from the task's singularType. For "noPatrol", setState
 * compares the current time with the task's start and end and shows not started, expired, or
 * pending with a countdown. "normal" and "singular" get fixed done and abnormal styles. Tapping an
 * unpatrolled task inside its time window opens ScanDetailActivity with the site id, and outside
 * the window it shows a toast. For any other type, a tap opens ScanResultActivity with the task
 * id.
 */
package cc.alvavia.app.saas.main.ui.adapter.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cc.alvavia.app.baselib.utils.DateUtil;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.response.CheckTaskResponse;
import cc.alvavia.app.saas.main.ui.activity.check.ScanDetailActivity;
import cc.alvavia.app.saas.main.ui.activity.check.ScanResultActivity;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class CheckTaskAdapter extends RecyclerView.Adapter {

    private LayoutInflater mLayoutInflater;
    /**
     * Stored as passed, with no null substitution, and read through size() and get() across the
     * adapter.
     */
    private List<CheckTaskResponse> beans;
    /**
     * startActivity is called on this context directly, with no new-task flag, so it is expected
     * to be an Activity.
     */
    private Context context;

    public final int TYPE_EMPTY = 0; //数据为0
    public final int TYPE_NORMAL = 1;//数据不为0

    public CheckTaskAdapter(Context context, List<CheckTaskResponse> beans) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.beans = beans;
    }

    public void setBeans(List<CheckTaskResponse> beans) {
        this.beans = beans;
    }

    // 根据条件选择，返回不同的常量
    @Override
    public int getItemViewType(int position) {
        // Position is ignored: an empty list makes getItemCount return 1, and that single row is
        // the placeholder type.
        if (beans.size() <= 0) {
            return TYPE_EMPTY;
        } else {
            return TYPE_NORMAL;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        //数据为0就设置没有数据的状态
        if (viewType == TYPE_EMPTY) {
            view = mLayoutInflater.inflate(R.layout.layout_no_data, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        } else {
            view = mLayoutInflater.inflate(R.layout.item_task, parent, false);
            return new CheckTaskHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CheckTaskHolder) {
            final CheckTaskHolder listHolder = (CheckTaskHolder) holder;
            final CheckTaskResponse response = beans.get(position);

            // getSingularType() is dereferenced in each branch. A type other than the three listed
            // leaves the status and end-time views as they were.
            if (response.getSingularType().equals("noPatrol")) {
                setState(listHolder, response);
            } else if (response.getSingularType().equals("normal")) {
                listHolder.statusDotTv.setBackgroundResource(R.drawable.task_normal_bg);
                listHolder.statusTv.setTextColor(0xFF859DA5);
                listHolder.statusTv.setText("已完成");
                // Finished and abnormal tasks show only the simplified end date, with no time
                // comparison.
                listHolder.taskEndTimeTv.setText(DateUtil.getDateSimplified(response.getTaskEndTime()));
            } else if (response.getSingularType().equals("singular")) {
                listHolder.statusDotTv.setBackgroundResource(R.drawable.task_singular_bg);
                listHolder.statusTv.setTextColor(0xFFFF7171);
                listHolder.statusTv.setText("异常");
                listHolder.taskEndTimeTv.setText(DateUtil.getDateSimplified(response.getTaskEndTime()));
            }

            listHolder.taskNumTv.setText(response.getBelongCheckSite().getSiteCode());
            listHolder.taskPositionTv.setText(response.getBelongCheckSite().getSiteName());
            // Builds the count text as siteTimes, then "次/" (times per), then siteCycle.
            // getBelongCheckSite() is read for every field here and must not be null.
            listHolder.checkTimesTv.setText(response.getBelongCheckSite().getSiteTimes() + "次/" + response.getBelongCheckSite().getSiteCycle());

            // A missing start time shows "-" rather than an empty field.
            if (!TextUtils.isEmpty(response.getTaskStartTime()))
                listHolder.taskStartTimeTv.setText(DateUtil.getDateSimplified(response.getTaskStartTime()));
            else
                listHolder.taskStartTimeTv.setText("-");

            // position is captured at bind time. clickedResponse is fetched by it on click and supplies
            // the extra, while routing uses the bound response.
            listHolder.llItem.setOnClickListener(v -> {
                CheckTaskResponse clickedResponse = beans.get(position);
                // The time window is checked again at click time, so a row bound while the window
                // was open is still refused once the clock passes its end. If either time is
                // missing, the check is skipped and the detail screen opens.
                if (response.getSingularType().equals("noPatrol")) {
                    if (!TextUtils.isEmpty(response.getTaskEndTime()) && !TextUtils.isEmpty(response.getTaskStartTime())) {
                        //开始时间
                        long startTime = DateUtil.dateTimeToTimeStamp(response.getTaskStartTime());
                        //结束时间
                        long endTime = DateUtil.dateTimeToTimeStamp(response.getTaskEndTime());
                        //当前时间
                        long currentTime = System.currentTimeMillis() / 1000;
                        //判断是否还未到开始时间
                        if (currentTime < startTime) {
                            ToastUtils.showLong("未到巡检时间，请在 " + DateUtil.getDateSimplified(response.getTaskStartTime()) + " 后开始巡检！");
                            return;
                        }
                        //判断是否已过结束时间
                        if (currentTime > endTime) {
                            ToastUtils.showLong("巡检任务已过期，结束时间 " + DateUtil.getDateSimplified(response.getTaskEndTime()) + " ！");
                            return;
                        }
                    }
                    // Reached when the current second lies within the window, ends included: with
                    // start 1000 and end 2000 in seconds, a current time of 1000 or 2000 both get
                    // here.
                    Intent intent = new Intent(context, ScanDetailActivity.class);
                    // Both branches use the extra key "ScanResult", but this one carries the site
                    // id and the other carries the task id.
                    intent.putExtra("ScanResult", clickedResponse.getSiteId());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ScanResultActivity.class);
                    intent.putExtra("ScanResult", clickedResponse.getId());
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * The default noPatrol styling is pending inspection (待巡检). The time checks below only
     * override the text and colour, not the dot drawable.
     */
    private void setState(CheckTaskHolder listHolder, final CheckTaskResponse response) {
        listHolder.statusDotTv.setBackgroundResource(R.drawable.exception_waiting_do_bg);
        listHolder.statusTv.setTextColor(0xFF00CDA8);
        listHolder.statusTv.setText("待巡检");

        // Milliseconds are divided by 1000, so the current time is compared in seconds with the
        // parsed start and end. Both times must be present; otherwise the end field shows "-" and
        // the pending text stays.
        if (!TextUtils.isEmpty(response.getTaskEndTime()) && !TextUtils.isEmpty(response.getTaskStartTime())) {
            //开始时间
            long startTime = DateUtil.dateTimeToTimeStamp(response.getTaskStartTime());
            //结束时间
            long endTime = DateUtil.dateTimeToTimeStamp(response.getTaskEndTime());
            //当前时间
            long currentTime = System.currentTimeMillis() / 1000;
            //判断未开始还是已结束，待巡检
            if (currentTime < startTime) {
                // Before the start, the status reads not started (未开始); after the end, it reads
                // expired (已过期); both show the simplified end date. A current time equal to either
                // bound falls through to the in-window branch.
                listHolder.statusTv.setText("未开始");
                listHolder.statusTv.setTextColor(0xFF666666);
                listHolder.taskEndTimeTv.setText(DateUtil.getDateSimplified(response.getTaskEndTime()));
            } else if (currentTime > endTime) {
                listHolder.statusTv.setText("已过期");
                listHolder.statusTv.setTextColor(0xFFFF9500);
                listHolder.taskEndTimeTv.setText(DateUtil.getDateSimplified(response.getTaskEndTime()));
            } else
            // 以毫秒为单位判断结束时间是否还在当前时间之后
            if (TimeUtils.getTimeSpanByNow(response.getTaskEndTime(), DateUtil.YYYYMMDDHHMMSS_FORMAT, 1) > 0) {
                // Inside the window, the end field becomes a remaining-time text from
                // getFitTimeSpan with precision 3, followed by "后结束" (ends after).
                String time;
                time = response.getTaskEndTime();
                // If parsing the end time throws, time keeps the raw end string. That string is
                // non-empty, so the field shows it with the suffix.
                try {
                    DateFormat format = DateUtil.YYYYMMDDHHMMSS_FORMAT;
                    Date endDate = format.parse(response.getTaskEndTime());
                    long taskTime = endDate.getTime();
                    long currentTimes = System.currentTimeMillis();
                    time = TimeUtils.getFitTimeSpan(taskTime, currentTimes, 3);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // An empty span text falls back to the simplified end date.
                if (!StringUtils.isEmpty(time))
                    listHolder.taskEndTimeTv.setText(time + "后结束");
                else
                    listHolder.taskEndTimeTv.setText(DateUtil.getDateSimplified(response.getTaskEndTime()));
            } else {
                // Reached when the second-based check puts the current time inside the window but
                // the millisecond span to the end is not positive. For example, with the end at
                // 2000 s and now at 2000.5 s, the truncated 2000 is not past the end, yet the span
                // is negative.
                listHolder.taskEndTimeTv.setText(DateUtil.getDateSimplified(response.getTaskEndTime()));
            }
        } else {
            listHolder.taskEndTimeTv.setText("-");
        }
    }

    @Override
    public int getItemCount() {
        if (beans.size() <= 0) {
            return 1;
        } else {
            return beans.size();
        }
    }

    /**
     * Finds the row's views once per holder; llItem receives the click listener set in
     * onBindViewHolder.
     */
    class CheckTaskHolder extends RecyclerView.ViewHolder {

        private LinearLayout llItem;
        private TextView statusDotTv;
        private TextView statusTv;
        private TextView taskNumTv;
        private TextView taskPositionTv;
        private TextView checkTimesTv;
        private TextView taskStartTimeTv;
        private TextView taskEndTimeTv;

        public CheckTaskHolder(@NonNull View view) {
            super(view);
            llItem = view.findViewById(R.id.llItem);
            statusDotTv = view.findViewById(R.id.statusDotTv);
            statusTv = view.findViewById(R.id.statusTv);
            taskNumTv = view.findViewById(R.id.taskNumTv);
            taskPositionTv = view.findViewById(R.id.taskPositionTv);
            checkTimesTv = view.findViewById(R.id.checkTimesTv);
            taskStartTimeTv = view.findViewById(R.id.taskStartTimeTv);
            taskEndTimeTv = view.findViewById(R.id.taskEndTimeTv);
        }
    }
}
