/*
 * Base screen for MVP activities. onCreate styles the status bar, sets orientation, and creates
 * and attaches the presenter. It then builds a shared shell around the subclass's content, holding
 * an optional title bar, a SwipeRefreshLayout and a StatesView, binds ButterKnife, and calls
 * initViewAndEvent followed by initData. By default, both pull-to-refresh and the state view's
 * retry re-run initData. The title, back and right-button helpers act only on the default title
 * bar and do nothing when a custom one is used. onDestroy detaches the presenter, unregisters
 * EventBus and unbinds the views.
 */
package cc.alvavia.app.baselib.mvp.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.widget.StatesView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {
    /**
     * Set once when the instance is created, from the clock in milliseconds, so two activities
     * created in the same millisecond share the value.
     */
    public final long REQUEST_ID = System.currentTimeMillis();
    public int current = 1;
    public final int PAGE_SIZE = 10;
    /**
     * Null when createPresenter returns null; every use in this class checks for that first.
     */
    protected P mvpPresenter;
    private Activity currentActivity;
    private ProgressDialog mProgressDialog;
    private Unbinder unbinder;
    /**
     * These three fields hold the defaults that the matching isNeed... methods return; onCreate
     * and setContentView overwrite them with what those methods return, so subclasses change
     * behaviour by overriding the methods, not the fields.
     */
    private boolean isNeedTitleBar = true;
    private boolean isNeedStatusBar = true;
    private boolean isWindowIsTranslucent = false;
    /**
     * Looked up in the shell layout by buildView; null until setContentView has run, which is why
     * the state and refresh helpers check it.
     */
    private StatesView stateView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvTitle;
    private ImageButton btnBack;
    private TextView tvRight;
    private ImageButton btnRight;

    /**
     * Called once in onCreate before super.onCreate; may return null for screens without a
     * presenter.
     */
    protected abstract P createPresenter();

    protected abstract void initViewAndEvent();

    protected abstract void initData();

    @LayoutRes
    protected abstract int getContentViewLayoutId();

    /**
     * Read in both onCreate and onDestroy, so an override must return the same value each time or
     * register and unregister will not pair up.
     */
    protected boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and before any content is set; the window already exists at
        // this point.
        setLightModeWhite();
        isNeedStatusBar = isNeedStatusBar();
        isWindowIsTranslucent = isWindowIsTranslucent();
        if (!isNeedStatusBar) {
            // Without a status bar, the bar is made transparent and the view BarUtils returns gets
            // the primary color as its background.
            BarUtils.setStatusBarColor(this, Color.TRANSPARENT).setBackgroundResource(R.color.colorPrimary);
        }
        if (!isWindowIsTranslucent) {
            // Portrait is forced only when the window is not translucent.
            ScreenUtils.setPortrait(this);
        }
        mvpPresenter = createPresenter();
        if (null != mvpPresenter) {
            // The presenter receives the view before super.onCreate, so it is attached even while
            // the framework restores saved state.
            mvpPresenter.attachView(this);
        }
        super.onCreate(savedInstanceState);
        // Goes through the overridden setContentView below, which builds the shell and binds
        // ButterKnife before initViewAndEvent uses the bound views.
        setContentView(getContentViewLayoutId());
        if (isNeedEventBus()) {
            EventBus.getDefault().register(this);
        }
        // Uses the activity label as the title; with a custom title bar tvTitle is null and this
        // does nothing.
        if (!StringUtils.isEmpty(getTitle())) {
            setTitleText(getTitle().toString());
        }
        // Views and listeners are set up before initData, which may start requests that update
        // them.
        initViewAndEvent();
        initData();
    }

    /**
     * 设置状态栏颜色，白色背景时使用亮色模式
     */
    protected void setLightModeWhite() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorTopNavigationBg));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // Light status-bar icons stay on only if the navigation color resolves to the same
            // value as colorWhite; otherwise BarUtils turns light mode back off, undoing the flag
            // set just above.
            boolean isLightMode = getResources().getColor(R.color.colorTopNavigationBg) == getResources().getColor(R.color.colorWhite);
            BarUtils.setStatusBarLightMode(getWindow(),isLightMode);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // A zero id means the subclass returned no layout, so this fails with a clear message
        // instead of during inflation.
        if (layoutResID == 0) {
            throw new IllegalArgumentException("You must return a right contentView layout resource Id");
        }
        currentActivity = this;
        // Read before buildView, so an override decides whether a title bar is inflated at all.
        isNeedTitleBar = isNeedTitleBar();
        super.setContentView(buildView(layoutResID));
        // Binding after the shell is set lets ButterKnife find views in both the content and the
        // shell; the Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        if (null != mvpPresenter) {
            mvpPresenter.detachView();
        }
        if (isNeedEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        // unbinder is assigned by setContentView, which onCreate always calls.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Inflates base_layout_base, puts the title bar and the content into their containers, and
     * keeps references to the refresh layout and state view; the returned LinearLayout becomes the
     * real content view.
     */
    private View buildView(@LayoutRes int layoutResId) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // 基础界面布局
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.base_layout_base, null);
        // 工具栏
        if (isNeedTitleBar) {
            FrameLayout flTitleBar = linearLayout.findViewById(R.id.fl_title_bar);
            // 自定义的标题栏
            int customizedTitleViewLayoutID = getCustomizedTitleViewLayoutID();
            View titleView;
            // A non-zero id from getCustomizedTitleViewLayoutID replaces the default bar; tvTitle,
            // btnBack, btnRight and tvRight then stay null and their helpers become no-ops.
            if (customizedTitleViewLayoutID != 0) {
                titleView = layoutInflater.inflate(customizedTitleViewLayoutID, null);
            } else {
                // 系统默认
                titleView = layoutInflater.inflate(R.layout.base_layout_default_title_bar, null);
                tvTitle = titleView.findViewById(R.id.tvEntName);
                btnBack = titleView.findViewById(R.id.btn_back);
                btnRight = titleView.findViewById(R.id.btn_right);
                tvRight = titleView.findViewById(R.id.tvRight);
                tvTitle.setFocusable(true);
                tvTitle.setFocusableInTouchMode(true);
                // The title is made focusable and takes the initial focus instead of a view in the
                // content.
                tvTitle.requestFocus();
                setBackBtnDefaultClickListener();
            }
            flTitleBar.addView(titleView);
        }
        // 填充内容界面
        FrameLayout flContent = linearLayout.findViewById(R.id.ll_content);
        View contentView = layoutInflater.inflate(layoutResId, null);
        // The content fills its container in both directions.
        flContent.addView(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        swipeRefreshLayout = linearLayout.findViewById(R.id.sw_base);
        stateView = linearLayout.findViewById(R.id.sv_state);
        // 加载指示器样式
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Pull-to-refresh stays off until a subclass calls setRefreshEnabled(true).
        swipeRefreshLayout.setEnabled(false);
        // Both defaults re-run initData; setOnRefreshListener and setOnRetryListener replace them.
        setRefreshDefaultAction();
        setRetryDefaultAction();
        return linearLayout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are paired across each visible period of the
        // activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Passes the state to the StatesView and also stops a running refresh spinner, so one call
     * ends both indicators.
     */
    public void setLoadingIndicator(int state) {
        if (stateView == null) {
            return;
        }
        stateView.setState(state);
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            setRefreshing(false);
        }
    }

    private void setRetryDefaultAction() {
        if (stateView == null) {
            return;
        }
        stateView.setOnRetryListener(new StatesView.OnRetryListener() {
            @Override
            public void onRetry() {
                initData();
            }
        });
    }

    public void setOnRetryListener(StatesView.OnRetryListener onRetryListener) {
        if (stateView == null) {
            return;
        }
        stateView.setOnRetryListener(onRetryListener);
    }

    private void setRefreshDefaultAction() {
        if (swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setOnRefreshListener(() -> initData());
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        if (swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    public void setRefreshEnabled(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }

    public void setRefreshing(boolean refreshing) {
        if (swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * Returns an empty string when the default title bar was not built.
     */
    public String getTitleText() {
        if (tvTitle == null) {
            return "";
        }
        return tvTitle.getText().toString();
    }

    public void setTitleText(@NonNull String text) {
        if (tvTitle == null) {
            return;
        }
        tvTitle.setText(text);
    }

    public void setTitleText(@StringRes int resId) {
        if (tvTitle == null) {
            return;
        }
        tvTitle.setText(resId);
    }

    protected void setRightBtnTextAndClickEvent(String text, View.OnClickListener listener) {
        if (tvRight != null) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(text);
            tvRight.setOnClickListener(listener);
        }
    }

    private void setBackBtnDefaultClickListener() {
        btnBack.setOnClickListener((v) -> {
            // Logs the concrete activity class before navigating back.
            LogUtils.d(currentActivity.getClass().getName());
            onBackPressed();
        });
    }

    protected void setBackBtnClickListener(View.OnClickListener listener) {
        if (btnBack != null) {
            btnBack.setOnClickListener(listener);
        }
    }

    protected void setRightBtnClickListener(View.OnClickListener listener) {
        if (btnRight != null) {
            btnRight.setOnClickListener(listener);
        }
    }

    protected void setRightBtnImageRes(@DrawableRes int res) {
        if (btnRight != null) {
            btnRight.setImageResource(res);
        }
    }

    /**
     * Hiding uses GONE, so the button also gives up its space in the title bar.
     */
    protected void setBtnBackShow(boolean isShow) {
        if (btnBack != null) {
            btnBack.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void showLoadingDialog() {
        showLoadDialog(getString(R.string.state_view_loading));
    }

    /**
     * The dialog is built once and reused, and later calls only change the message; it cannot be
     * cancelled by the user, so hideLoadingDialog must be called when the work ends.
     */
    public void showLoadDialog(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.base_progress_dialog_progressbar));
        }

        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    public void hideLoadingDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Returning zero keeps the default title bar; any other id is inflated in its place.
     */
    @LayoutRes
    protected int getCustomizedTitleViewLayoutID() {//子类重写以自定义标题栏
        return 0;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /**
     * Defaults to true; an override returning false leaves the title container empty.
     */
    protected boolean isNeedTitleBar() {
        return isNeedTitleBar;
    }

    protected boolean isNeedStatusBar() {
        return isNeedStatusBar;
    }

    /**
     * Defaults to false, which locks the screen to portrait in onCreate.
     */
    protected boolean isWindowIsTranslucent() {
        return isWindowIsTranslucent;
    }
}
