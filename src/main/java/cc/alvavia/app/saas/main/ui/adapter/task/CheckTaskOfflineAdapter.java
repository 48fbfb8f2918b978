/*
 * Lists offline inspection tasks in a RecyclerView, one row per ListBean, or a single no-data row
 * when the list is empty. getItemCount and getItemViewType both test the list size, so an empty
 * list yields exactly one TYPE_EMPTY row. onCreateViewHolder inflates that row from
 * layout_no_data, and onBindViewHolder leaves it untouched. Other rows are filled from the bean's
 * process status, its check site and its end time. Tapping a row passes its bean to the
 * OnOfflineItemClick given to setOnOfflineItemClick.
 */
package cc.alvavia.app.saas.main.ui.adapter.task;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.response.CheckTaskOfflineResponse;
import cc.alvavia.app.saas.main.model.service.OnOfflineItemClick;
import cc.alvavia.app.saas.utils.DateUtils;

import java.util.List;

public class CheckTaskOfflineAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied. When the list is non-empty, RecyclerView position i maps to
     * index i here.
     */
    private List<CheckTaskOfflineResponse.ListBean> beans;
    private OnOfflineItemClick onOfflineItemClick;

    /**
     * Used only when beans is empty; TYPE_NORMAL covers every other case.
     */
    public final int TYPE_EMPTY = 0;
    private LayoutInflater mLayoutInflater;
    public final int TYPE_NORMAL = 1;

    public CheckTaskOfflineAdapter(Context context, List<CheckTaskOfflineResponse.ListBean> beans) {
        mLayoutInflater = LayoutInflater.from(context);
        this.beans = beans;
    }

    /**
     * Only swaps the reference. The caller must notify the adapter afterwards for the RecyclerView
     * to redraw with the new list.
     */
    public void setBeans(List<CheckTaskOfflineResponse.ListBean> beans) {
        this.beans = beans;
    }

    public List<CheckTaskOfflineResponse.ListBean> getBeans() {
        return beans;
    }

    public void setOnOfflineItemClick(OnOfflineItemClick onOfflineItemClick) {
        this.onOfflineItemClick = onOfflineItemClick;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, decided by list size alone, so the type stays in step
        // with getItemCount.
        if (beans.size() <= 0) {
            return TYPE_EMPTY;
        }
        return TYPE_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            View view = mLayoutInflater.inflate(R.layout.layout_no_data, parent, false);
            // The no-data row has no fields to bind, so a bare anonymous ViewHolder wraps the
            // inflated layout.
            return new RecyclerView.ViewHolder(view) {
            };
        } else {
            View view = mLayoutInflater.inflate(R.layout.item_task_offline, parent, false);
            return new CheckTaskOfflineHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The empty-state holder fails this check, so binding skips it and beans.get is never
        // reached on an empty list.
        if (holder instanceof CheckTaskOfflineHolder) {
            CheckTaskOfflineHolder checkHolder = (CheckTaskOfflineHolder) holder;
            CheckTaskOfflineResponse.ListBean bean = beans.get(position);
            // An empty or null process is shown the same as "待处理", with the green dot and the
            // green text colour.
            if (TextUtils.isEmpty(bean.getProcess())) {
                checkHolder.statusTv.setText("待处理");
                checkHolder.statusDotTv.setBackgroundResource(R.drawable.exception_waiting_handle_bg);
                checkHolder.statusTv.setTextColor(0xFF05CAA6);
            } else {
                if (bean.getProcess().equals("待上传")) {
                    checkHolder.statusDotTv.setBackgroundResource(R.drawable.exception_waiting_upload_bg);
                    checkHolder.statusTv.setTextColor(0xFF3D8AFF);
                    checkHolder.statusTv.setText("待上传");
                }
                if (bean.getProcess().equals("待完善")) {
                    checkHolder.statusDotTv.setBackgroundResource(R.drawable.exception_waiting_edit_bg);
                    checkHolder.statusTv.setTextColor(0xFFFF7272);
                    checkHolder.statusTv.setText("待完善");
                }
                if (bean.getProcess().equals("待处理")){
                    checkHolder.statusTv.setText("待处理");
                    checkHolder.statusDotTv.setBackgroundResource(R.drawable.exception_waiting_handle_bg);
                    checkHolder.statusTv.setTextColor(0xFF05CAA6);
                }
            }
            checkHolder.taskNumTv.setText(bean.getBelongCheckSite().getSiteCode());
            checkHolder.taskPositionTv.setText(bean.getBelongCheckSite().getSiteName());
            // Builds the frequency text from the site's count and cycle. For example, siteTimes 2
            // and siteCycle "月" give "2次/月".
            checkHolder.checkTimesTv.setText(bean.getBelongCheckSite().getSiteTimes() + "次/" + bean.getBelongCheckSite().getSiteCycle());
            // The end time is parsed and reformatted only when present, so DateUtils never
            // receives an empty string. Otherwise it is cleared, as the row may be recycled.
            if (!TextUtils.isEmpty(bean.getTaskEndTime())) {
                String endTimeText = DateUtils.DateToString(DateUtils.StringToDate(bean.getTaskEndTime()));
                checkHolder.taskEndTimeTv.setText(endTimeText);
            } else {
                checkHolder.taskEndTimeTv.setText("");
            }
            // Each bind sets a new listener that captures this bind's bean, so a recycled row
            // reports the item it now shows. onOfflineItemClick is read at click time, so it may
            // be set after rows are bound.
            checkHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onOfflineItemClick != null) {
                        onOfflineItemClick.OnOfflineItemClickListener(bean);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item so that the no-data row is laid out.
        if (beans.size() <= 0) {
            return 1;
        }
        return beans.size();
    }

    class CheckTaskOfflineHolder extends RecyclerView.ViewHolder {

        /**
         * Looks up every row view once, when the holder is created, so each bind only sets text,
         * colours and backgrounds.
         */
        public CheckTaskOfflineHolder(@NonNull View view) {
            super(view);
            taskNumTv = view.findViewById(R.id.taskNumTv);
            taskPositionTv = view.findViewById(R.id.taskPositionTv);
            checkTimesTv = view.findViewById(R.id.checkTimesTv);
            taskEndTimeTv = view.findViewById(R.id.taskEndTimeTv);
            rootView = view.findViewById(R.id.rootView);
            statusTv = view.findViewById(R.id.statusTv);
            statusDotTv = view.findViewById(R.id.statusDotTv);
        }

        private TextView taskNumTv;
        private TextView taskPositionTv;
        private TextView checkTimesTv;
        private TextView taskEndTimeTv;
        private LinearLayout rootView;
        private TextView statusTv;
        private TextView statusDotTv;
    }
}
