/*
 * Fills each to-do row with the item's name and content, a bracketed category label chosen by its
 * business code, and its deadline formatted by HwDateUtils with a deadline suffix; the read marker
 * is always hidden.
 */
package cc.alvavia.app.saas.main.ui.adapter;

import androidx.annotation.LayoutRes;

import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.ToDoEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvavia.hardware.utils.HwDateUtils;

public class ToDoAdapter extends BaseQuickAdapter<ToDoEntity, BaseViewHolder> {

    public ToDoAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ToDoEntity item) {
        helper.setText(R.id.tvBusiName, item.getBusiName());
        helper.setText(R.id.tvBusiContent, item.getBusiContent());

        // Codes other than the three listed set no label, so tvTodoType keeps whatever text the
        // row showed before. A null code throws NullPointerException in a string switch.
        switch (item.getBusiCode()){
            case "check_task":
                helper.setText(R.id.tvTodoType, "[巡检管理]");
                break;
            case "check_abnormal":
                helper.setText(R.id.tvTodoType, "[巡检异常]");
                break;
            case "other":
                helper.setText(R.id.tvTodoType, "[其他]");
                break;
        }

        helper.setText(R.id.tvCreateTime, HwDateUtils.toYyyyMmDdMmSsFormatChina(item.getDeadline()) + " 截止");
        helper.setVisible(R.id.tvRead, false);
    }

}
