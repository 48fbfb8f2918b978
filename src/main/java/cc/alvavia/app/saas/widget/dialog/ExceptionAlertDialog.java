/*
 * Shows a centred, wrap-content message dialog with confirm and cancel buttons and reports which
 * one was pressed. The constructor only stores the context, text and listener. onCreate inflates
 * the layout, fills in the text and wires both buttons. Each button dismisses the dialog before
 * passing "doTask" or "cancelTask" to the listener, which may be null.
 */
package cc.alvavia.app.saas.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.service.OnInternalClick;

public class ExceptionAlertDialog extends Dialog {

    private Context context;

    private OnInternalClick onInternalClick;
    private String content;
    private TextView tvContent;

    public ExceptionAlertDialog(@NonNull Context context,String content,OnInternalClick onInternalClick) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.content= content;
        this.onInternalClick=onInternalClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.layout_exception_alert, null);
        setContentView(view);
        // Touching outside does not close it, but the back key still cancels it, and in that case
        // no callback is sent.
        setCanceledOnTouchOutside(false);

        tvContent=view.findViewById(R.id.tv_content);
        tvContent.setText(content);
        view.findViewById(R.id.confirmTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog closes even when no listener was given.
                dismiss();
                if(onInternalClick==null)
                    return;
                onInternalClick.onInternalClickListener("doTask");

            }
        });
        view.findViewById(R.id.cancelTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(onInternalClick==null)
                    return;
                onInternalClick.onInternalClickListener("cancelTask");

            }
        });
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

}
