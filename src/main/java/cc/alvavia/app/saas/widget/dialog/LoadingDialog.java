package cc.alvavia.app.saas.widget.dialog;

import android.content.Context;

import cc.alvavia.app.baselib.ui.dialog.CustomizedProgressDialog;

public class LoadingDialog extends CustomizedProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
    }
}
