package cc.alvavia.app.baselib.ui.dialog;

import android.app.Activity;

import cc.alvavia.app.baselib.R;

/** Asks for consent to the privacy policy before the app goes on. */
public class PrivacyPopwindow extends PermissionsPopwindow {

    public PrivacyPopwindow(Activity activity) {
        super(activity);
        setMsgAndTitlte(activity.getString(R.string.privacy_msg), activity.getString(R.string.privacy_title));
        btnCancel.setText(R.string.privacy_disagree);
        btnConfirm.setText(R.string.privacy_agree);
    }
}
