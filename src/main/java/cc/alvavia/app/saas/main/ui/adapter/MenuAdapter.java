package cc.alvavia.app.saas.main.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.utils.GetResourcesUtils;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.MenuEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

/**
 * Shows each menu entry's name, its icon and an unread-count badge.
 */
public class MenuAdapter extends BaseQuickAdapter<MenuEntity, BaseViewHolder> {

    public MenuAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuEntity item) {
        helper.setText(R.id.tvMenuName, item.getAppName());
        //图标
        String appIcon = item.getAppIcon();
        // Icons starting with "http" load remotely at 150x150, with the launcher icon as
        // placeholder and error image. Other values are looked up as drawable names, and an id of
        // 0 falls back to the launcher icon. A null or empty icon also uses it. Every branch sets
        // the foreground image, and a recycled row's pending remote load is cancelled first, so
        // an earlier entry's icon cannot stay on top.
        Picasso.with(BaseApp.getInstance()).cancelRequest((ImageView) helper.getView(R.id.ivIco));
        if (appIcon != null && appIcon.length() > 0) {
            try {
                if (appIcon.startsWith("http")) {
                    ImageView ivIco = helper.getView(R.id.ivIco);
                    Picasso.with(BaseApp.getInstance()).load(appIcon).resize(150, 150).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(ivIco);
                } else {
                    int drableId = GetResourcesUtils.getDrableId(mContext, appIcon);
                    if (drableId > 0) {
                        helper.setImageResource(R.id.ivIco, drableId);
                    } else {
                        helper.setImageResource(R.id.ivIco, R.mipmap.ic_launcher);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            helper.setImageResource(R.id.ivIco, R.mipmap.ic_launcher);
        }

        if (item.getMsgCount() > 0) {
            helper.setVisible(R.id.tvMsgCount, true);
            int value = item.getMsgCount();
            // The badge is capped at two digits, so 150 shows "99". A count of zero or less hides
            // the badge.
            value = value > 99 ? 99 : value;
            helper.setText(R.id.tvMsgCount, value + "");
        } else {
            helper.setVisible(R.id.tvMsgCount, false);
        }
    }
}
