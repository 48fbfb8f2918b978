/*
 * Base fragment that wraps each subclass layout in a shared frame with a status-bar pad,
 * pull-to-refresh and a state view, creates and attaches its presenter, and binds views with
 * ButterKnife. onCreateView builds all of this. onViewCreated then calls initViewAndEvent followed
 * by initData. onDestroyView undoes the presenter, EventBus and ButterKnife work in that order.
 */
package cc.alvavia.app.baselib.mvp.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.widget.StatesView;

import com.blankj.utilcode.util.BarUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment {
    /**
     * Fixed per instance at creation time in milliseconds, so two fragments made in the same
     * millisecond share the same value.
     */
    public final long REQUEST_ID = System.currentTimeMillis();
    public int current = 1;
    protected P mvpPresenter;
    private ProgressDialog mProgressDialog;
    private Unbinder unbinder;
    private StatesView stateView;
    private SwipeRefreshLayout swipeRefreshLayout;

    protected abstract P createPresenter();

    protected abstract void initViewAndEvent();

    protected abstract void initData();

    @LayoutRes
    protected abstract int getContentViewLayoutId();

    protected boolean isNeedEventBus() {
        return false;
    }

    protected boolean isAddStatusBar() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null presenter is allowed; each use of mvpPresenter here checks for it.
        mvpPresenter = createPresenter();
        if (null != mvpPresenter) {
            mvpPresenter.attachView(this);
        }
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.base_layout_base, container, false);
        // Pads the root by the status bar height so the content starts below the bar.
        if (isAddStatusBar()) {
            root.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        }
        FrameLayout flContent = root.findViewById(R.id.ll_content);
        // The subclass layout goes inside ll_content, so its views become children of the shared
        // frame.
        flContent.addView(inflater.inflate(getContentViewLayoutId(), flContent, false));
        swipeRefreshLayout = root.findViewById(R.id.sw_base);
        stateView = root.findViewById(R.id.sv_state);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Pull-to-refresh starts off; subclasses turn it on through setRefreshEnabled.
        swipeRefreshLayout.setEnabled(false);
        // Both a pull and the state view's retry rerun initData, the same load that runs on first
        // display.
        swipeRefreshLayout.setOnRefreshListener(this::initData);
        stateView.setOnRetryListener(this::initData);
        // Binding is done against the whole root, so ButterKnife finds views in both the frame and
        // the subclass layout.
        unbinder = ButterKnife.bind(this, root);
        // isNeedEventBus must answer the same here and in onDestroyView, or register and
        // unregister will not match.
        if (isNeedEventBus()) {
            EventBus.getDefault().register(this);
        }
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewAndEvent();
        initData();
    }

    @Override
    public void onDestroyView() {
        if (null != mvpPresenter) {
            mvpPresenter.detachView();
        }
        if (isNeedEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Valid only between onCreateView and view destruction, because stateView is assigned there.
     * It also stops a running refresh spinner.
     */
    public void setLoadingIndicator(int state) {
        stateView.setState(state);
        if (swipeRefreshLayout.isRefreshing()) {
            setRefreshing(false);
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    public void showLoadDialog(String msg) {
        // One dialog is created lazily and reused; the user cannot cancel it, so only
        // hideLoadingDialog closes it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    public void hideLoadingDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
