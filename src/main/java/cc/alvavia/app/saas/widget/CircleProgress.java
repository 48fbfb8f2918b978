package cc.alvavia.app.saas.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0-100).
 */
public class CircleProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(w);
        RectF r = new RectF(w, w, getWidth() - w, getHeight() - w);
        paint.setColor(0xFFE0E6EA);
        canvas.drawArc(r, 0, 360, false, paint);
        paint.setColor(0xFF00CDA8);
        canvas.drawArc(r, -90, progress * 3.6f, false, paint);
    }
}
