// Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseQuickAdapter: list adapter with empty view, item click and load-more footer (tap to retry after a failure).
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The footer is a plain TextView with fixed texts rather than a LoadMoreView layout as in
 * BaseRecyclerViewAdapterHelper 2.x, and positions passed to the item click listener are plain
 * data indexes.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int EMPTY_VIEW = 1, LOADING_VIEW = 2;
    private static final int LOAD_IDLE = 0, LOAD_RUNNING = 1, LOAD_END = 2, LOAD_FAIL = 3;

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;
    private View emptyView;
    private OnItemClickListener onItemClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private boolean loadMoreEnable;
    private int loadStatus = LOAD_IDLE;

    public BaseQuickAdapter(int layoutResId) {
        mLayoutResId = layoutResId;
        mData = new ArrayList<>();
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        loadStatus = LOAD_IDLE;
        notifyDataSetChanged();
    }

    public void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnable = enable;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        this.recyclerView = recyclerView;
        loadMoreEnable = true;
        loadStatus = LOAD_IDLE;
        notifyDataSetChanged();
    }

    public void loadMoreComplete() {
        setLoadStatus(LOAD_IDLE);
    }

    public void loadMoreEnd() {
        setLoadStatus(LOAD_END);
    }

    /** The footer asks to be tapped; a tap loads more again. */
    public void loadMoreFail() {
        setLoadStatus(LOAD_FAIL);
    }

    private void setLoadStatus(int status) {
        loadStatus = status;
        if (footerCount() > 0) {
            notifyItemChanged(mData.size());
        }
    }

    private boolean showEmpty() {
        return emptyView != null && mData.isEmpty();
    }

    private int footerCount() {
        return loadMoreEnable && loadMoreListener != null && !mData.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return showEmpty() ? 1 : mData.size() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showEmpty()) {
            return EMPTY_VIEW;
        }
        return position == mData.size() ? LOADING_VIEW : 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == EMPTY_VIEW) {
            view = new FrameLayout(mContext);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        } else if (viewType == LOADING_VIEW) {
            TextView footer = new TextView(mContext);
            footer.setGravity(android.view.Gravity.CENTER);
            footer.setPadding(0, 24, 0, 24);
            footer.setOnClickListener(v -> {
                if (loadStatus == LOAD_FAIL) {
                    setLoadStatus(LOAD_IDLE);
                }
            });
            view = footer;
        } else {
            view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        }
        K holder = (K) new BaseViewHolder(view);
        if (viewType == 0) {
            view.setOnClickListener(v -> {
                int position = holder.getLayoutPosition();
                if (onItemClickListener != null && position >= 0 && position < mData.size()) {
                    onItemClickListener.onItemClick(this, v, position);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == EMPTY_VIEW) {
            FrameLayout layout = (FrameLayout) holder.itemView;
            if (emptyView.getParent() != layout) {
                if (emptyView.getParent() != null) {
                    ((ViewGroup) emptyView.getParent()).removeView(emptyView);
                }
                layout.removeAllViews();
                layout.addView(emptyView);
            }
        } else if (type == LOADING_VIEW) {
            ((TextView) holder.itemView).setText(loadStatus == LOAD_END ? "已全部加载" : loadStatus == LOAD_FAIL ? "加载失败，请点我重试" : "加载中");
            if (loadStatus == LOAD_IDLE) {
                loadStatus = LOAD_RUNNING;
                recyclerView.post(loadMoreListener::onLoadMoreRequested);
            }
        } else {
            convert(holder, mData.get(position));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
