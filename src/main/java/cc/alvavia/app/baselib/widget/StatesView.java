/*
 * Layered over page content, it shows a centred spinner or a message depending on the state; a
 * retry listener runs only from the error message.
 */
package cc.alvavia.app.baselib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.alvavia.app.baselib.R;

/** Overlay for a page's load state: 0 loading, 1 content, 2 empty, 3 error (tap to retry), 4 idle. */
public class StatesView extends FrameLayout {

    public interface OnRetryListener {
        void onRetry();
    }

    private final ProgressBar progressBar;
    private final TextView tvState;
    private OnRetryListener onRetryListener;
    /**
     * Starts idle, so the view is hidden until a page sets a state.
     */
    private int state = 4;

    public StatesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        tvState = new TextView(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(tvState, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tvState.setOnClickListener(v -> {
            // Taps on the empty message are ignored; only state 3 calls back.
            if (state == 3 && onRetryListener != null) {
                onRetryListener.onRetry();
            }
        });
        setState(4);
    }

    public void setState(int state) {
        this.state = state;
        // States 1 and 4 hide the whole overlay so the content beneath shows through.
        setVisibility(state == 1 || state == 4 ? GONE : VISIBLE);
        progressBar.setVisibility(state == 0 ? VISIBLE : GONE);
        tvState.setVisibility(state == 2 || state == 3 ? VISIBLE : GONE);
        // Any state other than 2 sets the retry text, and a value outside 0 to 4 leaves the
        // overlay visible but empty.
        tvState.setText(state == 2 ? R.string.state_view_empty : R.string.state_view_retry);
    }

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        this.onRetryListener = onRetryListener;
    }
}
