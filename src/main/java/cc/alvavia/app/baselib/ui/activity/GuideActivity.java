/*
 * Shows a full-screen onboarding pager of three fixed layout pages, with an indicator attached to
 * the pager. The pages are built in initViewAndEvent. The screen uses no presenter and no title
 * bar.
 */
package cc.alvavia.app.baselib.ui.activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.R2;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.baselib.ui.adapter.GuidePageAdapter;
import cc.alvavia.app.baselib.ui.fragment.GuidePageFragment;
import cc.alvavia.app.baselib.widget.indicator.BannerIndicator;

import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity {

    @BindView(R2.id.vp_guide)
    ViewPager vpGuide;
    @BindView(R2.id.indicator)
    BannerIndicator indicator;


    @Override
    protected int getContentViewLayoutId() {
        // Full-screen mode is switched on as a side effect of returning the layout id, so it
        // applies whenever the layout id is requested.
        ScreenUtils.setFullScreen(this);
        return R.layout.base_activity_guide;
    }

    @Override
    protected void initViewAndEvent() {
        List<Fragment> fragmentList = new ArrayList<>();
        // The pages differ only by layout resource, and their order in this list is the order the
        // pager shows them.
        fragmentList.add(GuidePageFragment.getInstance(R.layout.base_fragment_guide_page1));
        fragmentList.add(GuidePageFragment.getInstance(R.layout.base_fragment_guide_page2));
        fragmentList.add(GuidePageFragment.getInstance(R.layout.base_fragment_guide_page3));

        GuidePageAdapter pagerAdapter = new GuidePageAdapter(getSupportFragmentManager(), fragmentList);
        vpGuide.setAdapter(pagerAdapter);
        // The adapter is set before the indicator is attached, so the indicator is given a pager
        // that already has its pages.
        indicator.setUpWidthViewPager(vpGuide);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected BasePresenter createPresenter() {
        // Returning null means this screen runs without a presenter.
        return null;
    }

    @Override
    protected boolean isNeedTitleBar() {
        return false;
    }
}
