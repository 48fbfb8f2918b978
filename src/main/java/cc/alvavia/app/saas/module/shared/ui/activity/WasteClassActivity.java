package cc.alvavia.app.saas.module.shared.ui.activity;

import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.R;

/**
 * 废物分类说明
 */
public class WasteClassActivity extends BaseActivity {

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initViewAndEvent() {
        setTitleText(R.string.home_waste_class);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_waste_class;
    }
}
