/*
 * Blocking spinner dialog with no title bar; it is not cancelable, so back presses and outside
 * taps leave it open until code dismisses it.
 */
package cc.alvavia.app.baselib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class CustomizedProgressDialog extends Dialog {

    public CustomizedProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
