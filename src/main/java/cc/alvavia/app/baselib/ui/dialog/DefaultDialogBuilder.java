/*
 * Collects dialog settings and turns them into an AlertDialog in create. Title and cancelable go
 * straight into the wrapped AlertDialog.Builder. Message, type, operate state and button texts are
 * held in fields and applied only in create, so setting them later does not change an already
 * built dialog. show is create followed by Dialog.show.
 */
package cc.alvavia.app.baselib.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.StringRes;

import cc.alvavia.app.baselib.R;

/** Alert dialog with a title, an optional message ("TITLE_ONLY" hides it) and customised buttons. */
public class DefaultDialogBuilder {

    /**
     * Receives the tapped button view and the dialog it belongs to, so the handler can act on
     * either.
     */
    public interface OnClickListener {
        void onClick(View view, Dialog dialog);
    }

    private final Context context;
    private final AlertDialog.Builder builder;
    private CharSequence message;
    private String dialogType;
    private int operateState;
    private CharSequence positiveText, negativeText;
    private OnClickListener positive, negative;

    public DefaultDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public DefaultDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public DefaultDialogBuilder setTitle(@StringRes int title) {
        return setTitle(context.getString(title));
    }

    public DefaultDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DefaultDialogBuilder setMessage(@StringRes int message) {
        return setMessage(context.getString(message));
    }

    public DefaultDialogBuilder setDialogType(String dialogType) {
        this.dialogType = dialogType;
        return this;
    }

    /** 1: the positive button only. */
    public DefaultDialogBuilder setOperateState(int operateState) {
        this.operateState = operateState;
        return this;
    }

    public DefaultDialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public DefaultDialogBuilder setCustomizedPositiveButton(OnClickListener listener) {
        // Falls back to the shared confirm label when no text resource is given.
        return setCustomizedPositiveButton(R.string.btn_text_confirm, listener);
    }

    public DefaultDialogBuilder setCustomizedPositiveButton(@StringRes int text, OnClickListener listener) {
        positiveText = context.getString(text);
        positive = listener;
        return this;
    }

    public DefaultDialogBuilder setCustomizedNegativeButton(@StringRes int text, OnClickListener listener) {
        negativeText = context.getString(text);
        negative = listener;
        return this;
    }

    public Dialog create() {
        // A null dialogType, or any other value, keeps the message; only the exact string
        // "TITLE_ONLY" drops it.
        if (!"TITLE_ONLY".equals(dialogType)) {
            builder.setMessage(message);
        }
        AlertDialog dialog = builder.create();
        if (positive != null) {
            // The lambda reads the positive field when tapped, and looks up the button by its
            // which code so the listener gets the real Button view.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText,
                    (d, which) -> positive.onClick(dialog.getButton(which), dialog));
        }
        // Both a listener and an operateState other than 1 are needed: with operateState 1 a set
        // negative button is dropped, and with no listener there is no negative button at all.
        if (negative != null && operateState != 1) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText,
                    (d, which) -> negative.onClick(dialog.getButton(which), dialog));
        }
        return dialog;
    }

    public Dialog show() {
        Dialog dialog = create();
        dialog.show();
        return dialog;
    }
}
