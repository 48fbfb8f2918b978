/*
 * Non-cancelable dialog holding a full-width horizontal progress bar that callers advance through
 * setProgress, and that stays open until dismissed in code.
 */
package cc.alvavia.app.baselib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class CustomizedProgressHorizontalDialog extends Dialog {
    private final ProgressBar progressBar;

    public CustomizedProgressHorizontalDialog(Context context) {
        super(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // With a max of 100, setProgress takes percentages; ProgressBar clamps values outside 0 to
        // 100.
        progressBar.setMax(100);
        setContentView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCancelable(false);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
