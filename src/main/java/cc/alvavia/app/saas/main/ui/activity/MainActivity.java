/*
 * Hosts three tab pages in one container. initViewAndEvent clears earlier pages and tabs and
 * builds them anew, and showPage adds each page on first use, then only shows or hides it.
 */
package cc.alvavia.app.saas.main.ui.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.ui.fragment.HomeFragment;
import cc.alvavia.app.saas.main.ui.fragment.SettingFragment;
import cc.alvavia.app.saas.main.ui.fragment.ToDoFragment;

import com.google.android.material.tabs.TabLayout;

/**
 * 主页：首页、待办、设置三个页签
 */
public class MainActivity extends BaseActivity {
    /**
     * Indexed by tab position; each page is added with the tag "page" plus its index, which the
     * rebuild uses to find it again.
     */
    private final Fragment[] fragments = new Fragment[3];
    private TabLayout tlMain;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isNeedTitleBar() {
        return false;
    }

    /**
     * 建立页签并显示首页；切换企业后再次调用以重建
     */
    @Override
    public void initViewAndEvent() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment old = getSupportFragmentManager().findFragmentByTag("page" + i);
            // Pages left from an earlier build or a recreated activity are removed, so new
            // instances don't stack in the container.
            if (old != null) {
                ft.remove(old);
            }
        }
        // Committed now so that the removal is done before any new page is added.
        ft.commitNowAllowingStateLoss();
        fragments[0] = HomeFragment.getInstance();
        fragments[1] = ToDoFragment.getInstance();
        fragments[2] = SettingFragment.getInstance();
        tlMain = findViewById(R.id.tlMain);
        // Listeners are cleared so that a rebuild does not register a second one.
        tlMain.clearOnTabSelectedListeners();
        tlMain.removeAllTabs();
        tlMain.addTab(tlMain.newTab().setText(R.string.main_tab_home));
        tlMain.addTab(tlMain.newTab().setText(R.string.main_tab_todo));
        tlMain.addTab(tlMain.newTab().setText(R.string.main_tab_setting));
        tlMain.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Adding the first tab selects it before the listener exists, so the home page must be
        // shown explicitly.
        showPage(0);
    }

    @Override
    protected void initData() {
    }

    /**
     * @param page 1首页，2待办，3设置
     */
    public void setPage(int page) {
        // page is 1-based: 2 selects tab index 1, the to-do tab, and selecting it calls showPage
        // through the listener.
        tlMain.getTabAt(page - 1).select();
    }

    private void showPage(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                if (fragments[i].isAdded()) {
                    ft.show(fragments[i]);
                } else {
                    ft.add(R.id.flMain, fragments[i], "page" + i);
                }
            } else if (fragments[i].isAdded()) {
                ft.hide(fragments[i]);
            }
        }
        // Runs synchronously so that isAdded is current on the next switch, and tolerates being
        // called after the state is saved.
        ft.commitNowAllowingStateLoss();
    }
}
