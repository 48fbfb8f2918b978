/*
 * Draws one anti-aliased pill in colorPrimary that spans the full view height with half-height
 * corner radius, so with rectWidth 0 it is a circle as wide as the view is tall. rectWidth
 * lengthens it, and location picks where it sits: centered, pinned to the right edge, or pinned to
 * the left edge.
 */
package cc.alvavia.app.baselib.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cc.alvavia.app.baselib.R;

public class BannerItemView extends View {

    private int location = CENTER;
    public static final int CENTER = 0;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    private static final String TAG = "BannerItemView";

    private float rectWidth;
    private int color = ContextCompat.getColor(getContext(), R.color.colorPrimary);
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rectF = new RectF();

    public BannerItemView(Context context) {
        super(context);
        mPaint.setColor(color);
    }

    public BannerItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(color);
    }

    public BannerItemView(Context context, int location) {
        this(context);
        this.location = location;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (location) {
            case CENTER:
                // CENTER adds rectWidth on both sides: width 100, height 20 and rectWidth 10 give
                // left 30 and right 70, a 40-wide pill, while rectWidth 0 gives a circle from 40
                // to 60.
                rectF.left = getWidth() / 2 - getHeight() / 2 - rectWidth;
                rectF.right = getHeight() / 2 + getWidth() / 2 + rectWidth;
                rectF.top = 0;
                rectF.bottom = getHeight();
                break;
            case LEFT:
                // LEFT keeps the pill's right end on the view's right edge, so rectWidth lengthens
                // it leftward.
                rectF.left = getWidth() - getHeight() - rectWidth;
                rectF.right = getWidth();
                rectF.top = 0;
                rectF.bottom = getHeight();
                break;
            case RIGHT:
                rectF.left = 0;
                rectF.right = getHeight() + rectWidth;
                rectF.top = 0;
                rectF.bottom = getHeight();
                break;
        }
        // The radius uses integer division of the height. A location outside the three constants
        // leaves rectF as last set, which is all zeros before any valid draw.
        canvas.drawRoundRect(rectF, getHeight() / 2, getHeight() / 2, mPaint);
    }


    public float getRectWidth() {
        return rectWidth;
    }

    public void setRectWidth(float rectWidth) {
        this.rectWidth = rectWidth;
        invalidate();
    }

    public int getLocation() {
        return location;
    }

    /**
     * Unlike setRectWidth, this doesn't call invalidate(), so the new anchor shows only on a later
     * redraw.
     */
    public void setLocation(int location) {
        this.location = location;
    }

}
