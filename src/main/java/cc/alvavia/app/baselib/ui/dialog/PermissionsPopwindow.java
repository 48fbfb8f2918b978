/*
 * Centred confirm popup inflated from a layout with a title, a message and two buttons. Either
 * button first dismisses the popup and then reports true for confirm or false for cancel;
 * subclasses relabel the protected buttons. show defers display until the activity's decor view
 * can host it.
 */
package cc.alvavia.app.baselib.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.alvavia.app.baselib.R;

/** A centred popup with a title, a message and two buttons; the listener gets which one was tapped. */
public class PermissionsPopwindow extends PopupWindow {

    public interface OnPopWinClickListener {
        void onClick(boolean isConsent);
    }

    private final Activity activity;
    private final TextView tvTitle, tvMsg;
    protected final TextView btnCancel, btnConfirm;
    private OnPopWinClickListener listener;

    public PermissionsPopwindow(Activity activity) {
        super(View.inflate(activity, R.layout.base_popup_confirm, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        View v = getContentView();
        tvTitle = v.findViewById(R.id.tvTitle);
        tvMsg = v.findViewById(R.id.tvMsg);
        btnCancel = v.findViewById(R.id.btnCancel);
        btnConfirm = v.findViewById(R.id.btnConfirm);
        btnCancel.setOnClickListener(b -> onButton(false));
        btnConfirm.setOnClickListener(b -> onButton(true));
    }

    private void onButton(boolean isConsent) {
        // Dismissing before the callback lets the listener open another popup or screen without
        // this one still showing.
        dismiss();
        if (listener != null) {
            listener.onClick(isConsent);
        }
    }

    public void setMsgAndTitlte(String msg, String title) {
        tvMsg.setText(msg);
        tvTitle.setText(title);
    }

    public void setPopWinClickListener(OnPopWinClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        View parent = activity.getWindow().getDecorView();
        // Posting to the decor view runs the call after the current work, once the window is
        // attached, and the finishing check skips showing on an activity that is closing.
        parent.post(() -> {
            if (!activity.isFinishing()) {
                showAtLocation(parent, Gravity.CENTER, 0, 0);
            }
        });
    }
}
