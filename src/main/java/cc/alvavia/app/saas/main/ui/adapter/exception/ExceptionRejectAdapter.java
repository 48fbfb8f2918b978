/*
 * Lists rejected exception records in a RecyclerView, with the same empty-list handling as the
 * exception list: an empty list yields one TYPE_EMPTY row backed by the no-data layout, which
 * onBindViewHolder skips. Each normal row shows site code, site name, reason, publisher and a
 * reformatted end time. A row tap puts the record's id into the tapped view's tag and hands the
 * view to the View.OnClickListener given to setReDoClickListener, which can read the id back with
 * getTag().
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
import cc.alvavia.app.saas.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class ExceptionRejectAdapter extends RecyclerView.Adapter {

    private LayoutInflater mLayoutInflater;
    private List<ExceptionListResponse> exceptionList;
    private View.OnClickListener reDoClickListener;
    public final int TYPE_EMPTY = 0; //数据为0
    public final int TYPE_NORMAL = 1;//数据不为0

    /**
     * A null list is swapped for an empty one, so getItemCount and getItemViewType can call size()
     * on it.
     */
    public ExceptionRejectAdapter(Context context, List<ExceptionListResponse> exceptionList) {
        mLayoutInflater = LayoutInflater.from(context);
        if (exceptionList == null) {
            this.exceptionList = new ArrayList<>();
        } else {
            this.exceptionList = exceptionList;
        }
    }

    /**
     * Stores the list as given and does not notify, so the caller refreshes the RecyclerView
     * afterwards.
     */
    public void setExceptionList(List<ExceptionListResponse> exceptionList) {
        this.exceptionList = exceptionList;
    }

    public void setReDoClickListener(View.OnClickListener reDoClickListener) {
        this.reDoClickListener = reDoClickListener;
    }

    // 根据条件选择，返回不同的常量
    @Override
    public int getItemViewType(int position) {
        // Position is not consulted. An empty list gives the single placeholder row, and any other
        // list gives only normal rows.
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
            return new RecyclerView.ViewHolder(view) {
            };
        } else {
            view = mLayoutInflater.inflate(R.layout.item_exception_reject, parent, false);
            return new ExceptionListHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ExceptionListHolder) {
            final ExceptionListHolder listHolder = (ExceptionListHolder) holder;
            // Reached only for ExceptionListHolder rows, which exist only while the list has
            // items, so position indexes the list directly.
            final ExceptionListResponse response = exceptionList.get(position);

            listHolder.taskNumTv.setText(response.getSiteCode());
            listHolder.taskPositionTv.setText(response.getSiteName());
            listHolder.exceptionInfoTv.setText(response.getSingularReason());
            listHolder.taskPublisherTv.setText(response.getPublisher());

            // The end time is parsed and reformatted through DateUtils. A null or empty value
            // clears the field, so a recycled row keeps no earlier date.
            if (!TextUtils.isEmpty(response.getTaskEndTime())) {
                String endTimeText = DateUtils.DateToString(DateUtils.StringToDate(response.getTaskEndTime()));
                listHolder.taskEndTimeTv.setText(endTimeText);
            } else {
                listHolder.taskEndTimeTv.setText("");
            }

            listHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //设置内部cell的点击事件
                    view.setTag(response.getId());
                    // The id was put into the tag just before this call because one shared
                    // listener serves every row; the listener reads this row's id from
                    // view.getTag().
                    reDoClickListener.onClick(view);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty list so the placeholder row appears, and otherwise one row per
        // record.
        if (exceptionList.size() <= 0) {
            return 1;
        } else {
            return exceptionList.size();
        }
    }

    /**
     * Resolves the row's views once per holder; unlike the holder of the status list, it has no
     * status views.
     */
    class ExceptionListHolder extends RecyclerView.ViewHolder {

        private TextView taskNumTv;
        private TextView taskPositionTv;
        private TextView exceptionInfoTv;
        private TextView taskPublisherTv;
        private TextView taskEndTimeTv;
        private TextView reDoTv;
        private LinearLayout rootView;

        public ExceptionListHolder(View view) {
            super(view);
            taskNumTv = view.findViewById(R.id.taskNumTv);
            taskPositionTv = view.findViewById(R.id.taskPositionTv);
            exceptionInfoTv = view.findViewById(R.id.exceptionInfoTv);
            taskPublisherTv = view.findViewById(R.id.taskPublisherTv);
            taskEndTimeTv = view.findViewById(R.id.taskEndTimeTv);
            reDoTv = view.findViewById(R.id.reDoTv);
            rootView = view.findViewById(R.id.rootView);
        }
    }
}
