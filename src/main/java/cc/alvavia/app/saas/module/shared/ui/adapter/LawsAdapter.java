package cc.alvavia.app.saas.module.shared.ui.adapter;

import androidx.annotation.LayoutRes;

import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.module.shared.model.entity.LawsEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class LawsAdapter extends BaseQuickAdapter<LawsEntity, BaseViewHolder> {

    public LawsAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, LawsEntity item) {
        helper.setText(R.id.tvTitle, item.getTitle());
    }
}
