package cc.alvavia.app.saas.main.ui.adapter;

import androidx.annotation.LayoutRes;

import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.MenuEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The menu grid of an app code's menu tree: each entry shows its menu name.
 */
public class MenuAppCodeAdapter extends BaseQuickAdapter<MenuEntity, BaseViewHolder> {

    public MenuAppCodeAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuEntity item) {
        helper.setText(R.id.tvMenuName, item.getMenuName());
    }
}
