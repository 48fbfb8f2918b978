/*
 * Update prompt built on the confirm popup with update-specific button labels; setInfo fills the
 * message with the release notes and the title with a fixed heading followed by the version name.
 */
package cc.alvavia.app.baselib.ui.dialog;

import android.app.Activity;
import android.view.View;

import cc.alvavia.app.baselib.R;

public class UpdateAppPopwindow extends PermissionsPopwindow {

    public UpdateAppPopwindow(Activity activity) {
        super(activity);
        btnCancel.setText(R.string.splash_new_update_negative_button_text);
        btnConfirm.setText(R.string.splash_new_update_positive_button_text);
    }

    /** A non-zero forceFlag leaves no way but the update. */
    public void setInfo(int forceFlag, String versionName, String content) {
        setMsgAndTitlte(content, getContentView().getContext().getString(R.string.splash_new_version_dialog_title) + " " + versionName);
        // With cancel gone, confirm is the only button, so the listener only ever receives true.
        btnCancel.setVisibility(forceFlag == 0 ? View.VISIBLE : View.GONE);
    }
}
