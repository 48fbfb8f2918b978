/*
 * Shows a scrolling, white-backed popup listing organisations, one TextView per UserInfoEntity,
 * with a check-mark prefix on the one whose org id matches the selected id. A tapped row passes
 * this popup and its entity to the listener, which is left to dismiss it.
 */
package cc.alvavia.app.baselib.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.alvavia.app.baselib.model.entity.UserInfoEntity;

import java.util.List;

/**
 * 企业切换：列出用户所属企业，当前企业带"✓"
 */
public class EntChoosePopwindow extends PopupWindow {
    private final Activity activity;
    private final LinearLayout llEnts;
    private OnPopWinClickListener listener;

    public EntChoosePopwindow(Activity activity) {
        super(activity);
        this.activity = activity;
        llEnts = new LinearLayout(activity);
        llEnts.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(llEnts);
        setContentView(scrollView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setPopWinClickListener(OnPopWinClickListener listener) {
        this.listener = listener;
    }

    public void setEntsData(List<UserInfoEntity> ents, String selectedOrgId) {
        // Old rows are cleared first, so each call replaces the list, and a null list leaves it
        // empty.
        llEnts.removeAllViews();
        if (ents == null) {
            return;
        }
        for (UserInfoEntity ent : ents) {
            TextView tv = new TextView(activity);
            tv.setPadding(40, 24, 40, 24);
            // An entry with a null org id is never marked, and a null selectedOrgId marks nothing.
            boolean selected = ent.getOrgId() != null && ent.getOrgId().equals(selectedOrgId);
            tv.setText(selected ? "✓ " + ent.getOrgName() : ent.getOrgName());
            tv.setOnClickListener(v -> {
                // The listener field is read on each tap, so it can be set before or after the
                // data.
                if (listener != null) {
                    listener.onClick(this, ent);
                }
            });
            llEnts.addView(tv);
        }
    }

    public interface OnPopWinClickListener {
        void onClick(EntChoosePopwindow popwindow, UserInfoEntity entity);
    }
}
