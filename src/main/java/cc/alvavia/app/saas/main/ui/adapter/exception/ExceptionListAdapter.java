/*
 * Shows exception records in a RecyclerView, falling back to one no-data row when the list is
 * empty. For an empty list getItemCount reports 1 and getItemViewType yields TYPE_EMPTY, so
 * onCreateViewHolder inflates the placeholder layout and onBindViewHolder leaves it alone.
 * Otherwise each row is an ExceptionListHolder filled from the record at its position. Tapping a
 * row passes the record's id to the OnInternalClick given to setOnInternalClick. Both setters only
 * store their argument, so after setExceptionList the caller has to refresh the RecyclerView.
 */
package cc.alvavia.app.saas.main.ui.adapter.exception;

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
import cc.alvavia.app.saas.main.model.entity.response.ExceptionListResponse;
import cc.alvavia.app.saas.main.model.service.OnInternalClick;
import cc.alvavia.app.saas.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class ExceptionListAdapter extends RecyclerView.Adapter {

    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference rather than copied, so getItemCount, getItemViewType and onBindViewHolder
     * all read the same list; the constructor keeps it non-null.
     */
    private List<ExceptionListResponse> exceptionList;
    private OnInternalClick onInternalClick;
    /**
     * These two values are the only ones getItemViewType returns and the only ones
     * onCreateViewHolder tests for.
     */
    public final int TYPE_EMPTY = 0; //数据为0
    public final int TYPE_NORMAL = 1;//数据不为0

    public ExceptionListAdapter(Context context, List<ExceptionListResponse> exceptionList) {
        mLayoutInflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so the size checks below show the placeholder instead
        // of failing.
        if (exceptionList == null) {
            this.exceptionList = new ArrayList<>();
        } else {
            this.exceptionList = exceptionList;
        }
    }

    /**
     * Unlike the constructor, this stores the argument as given, with no null substitution and no
     * notify call.
     */
    public void setExceptionList(List<ExceptionListResponse> exceptionList) {
        this.exceptionList = exceptionList;
    }

    public void setOnInternalClick(OnInternalClick onInternalClick) {
        this.onInternalClick = onInternalClick;
    }

    // 根据条件选择，返回不同的常量
    @Override
    public int getItemViewType(int position) {
        // The type ignores position. With an empty list getItemCount is 1, so the only position,
        // 0, is TYPE_EMPTY; with items, every position is TYPE_NORMAL.
        if (exceptionList.size() <= 0) {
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
            // RecyclerView.ViewHolder is abstract, so the placeholder needs an empty anonymous
            // subclass; it has nothing to bind.
            return new RecyclerView.ViewHolder(view) {
            };
        } else {
            view = mLayoutInflater.inflate(R.layout.item_exception, parent, false);
            return new ExceptionListHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The instanceof test skips the placeholder. Normal rows exist only while the list is
        // non-empty and the count equals its size, so position is a valid index here.
        if (holder instanceof ExceptionListHolder) {
            final ExceptionListHolder listHolder = (ExceptionListHolder) holder;
            final ExceptionListResponse response = exceptionList.get(position);

            // Status codes "1", "2" and "3" map to pending, awaiting review and done, each with
            // its own dot and text colour; any other code (e.g. "0") shows none, also on a
            // recycled row.
            listHolder.statusDotTv.setBackgroundResource(0);
            listHolder.statusTv.setText("");
            // The three checks are independent, but the codes differ, so at most one applies.
            // getBusiStatus() is dereferenced, so each record is expected to carry a status.
            if (response.getBusiStatus().equals("1")) {
                listHolder.statusDotTv.setBackgroundResource(R.drawable.exception_waiting_do_bg);
                listHolder.statusTv.setTextColor(0xFF00CDA8);
                listHolder.statusTv.setText("待处理");
            }
            if (response.getBusiStatus().equals("2")) {
                listHolder.statusDotTv.setBackgroundResource(R.drawable.exception_waiting_check_bg);
                listHolder.statusTv.setTextColor(0xFF5C9DFF);
                listHolder.statusTv.setText("待审核");
            }
            if (response.getBusiStatus().equals("3")) {
                listHolder.statusDotTv.setBackgroundResource(R.drawable.exception_done_bg);
                listHolder.statusTv.setTextColor(0xFF859EA6);
                listHolder.statusTv.setText("已完成");
            }

            listHolder.taskNumTv.setText(response.getSiteCode());
            listHolder.taskPositionTv.setText(response.getSiteName());
            listHolder.exceptionInfoTv.setText(response.getSingularReason());
            listHolder.taskPublisherTv.setText(response.getPublisher());

            if (!TextUtils.isEmpty(response.getTaskEndTime())) {
                // The end time is parsed and reformatted through DateUtils; an empty value shows
                // none.
                String endTimeText = DateUtils.DateToString(DateUtils.StringToDate(response.getTaskEndTime()));
                listHolder.taskEndTimeTv.setText(endTimeText);
            } else {
                listHolder.taskEndTimeTv.setText("");
            }

            // A new listener is attached on every bind and replaces the one left on a recycled
            // view, so a tap reports the id of the record bound last.
            listHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //设置内部cell的点击事件
                    if (onInternalClick == null) {
                        // With no callback set, the tap does nothing. The field is read at tap
                        // time, so a callback set after binding still applies.
                        return;
                    }
                    onInternalClick.onInternalClickListener(response.getId());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // One extra row stands in for the placeholder when the list is empty: 0 records give 1
        // row, and 3 records give 3 rows.
        if (exceptionList.size() <= 0) {
            return 1;
        } else {
            return exceptionList.size();
        }
    }

    /**
     * Looks up the row's views once, when the holder is created, so each bind only sets their
     * contents.
     */
    class ExceptionListHolder extends RecyclerView.ViewHolder {

        private TextView statusDotTv;
        private TextView statusTv;
        private TextView taskNumTv;
        private TextView taskPositionTv;
        private TextView exceptionInfoTv;
        private TextView taskPublisherTv;
        private TextView taskEndTimeTv;
        private LinearLayout rootView;

        public ExceptionListHolder(View view) {
            super(view);
            statusDotTv = view.findViewById(R.id.statusDotTv);
            statusTv = view.findViewById(R.id.statusTv);
            taskNumTv = view.findViewById(R.id.taskNumTv);
            taskPositionTv = view.findViewById(R.id.taskPositionTv);
            exceptionInfoTv = view.findViewById(R.id.exceptionInfoTv);
            taskPublisherTv = view.findViewById(R.id.taskPublisherTv);
            taskEndTimeTv = view.findViewById(R.id.taskEndTimeTv);
            rootView = view.findViewById(R.id.rootView);
        }
    }
}
