/*
 * Static screen that sets its title and fills two text views with the app name and version name
 * read from the installed package.
 */
package cc.alvavia.app.baselib.ui.activity;

import android.widget.TextView;

import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;

import com.blankj.utilcode.util.AppUtils;

/**
 * 关于我们：应用名称与版本
 */
public class AboutUsActivity extends BaseActivity<BasePresenter> {

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViewAndEvent() {
        setTitleText("关于我们");
        ((TextView) findViewById(R.id.tvTitle)).setText(AppUtils.getAppName());
        ((TextView) findViewById(R.id.tvVersion)).setText("Version  " + AppUtils.getAppVersionName());
    }

    /**
     * Nothing is loaded here, since all shown data comes from the package.
     */
    @Override
    protected void initData() {
    }

    /**
     * No presenter: the screen makes no requests.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
