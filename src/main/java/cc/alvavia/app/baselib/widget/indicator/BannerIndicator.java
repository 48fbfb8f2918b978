/*
 * Row of dots kept in step with a ViewPager: one dot per adapter page, with the current page's dot
 * highlighted on each page change.
 */
package cc.alvavia.app.baselib.widget.indicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * 引导页圆点指示器：当前页的点实色，其余半透明
 */
public class BannerIndicator extends LinearLayout {

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The pager must already have its adapter, as the dot count comes from it.
     */
    public void setUpWidthViewPager(ViewPager viewPager) {
        removeAllViews();
        // 8 dp in pixels: at density 3 each dot is 24 px, with 12 px margins on each side.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            View dot = new View(getContext());
            dot.setBackgroundColor(Color.WHITE);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Marks the current page at once, since the listener only fires on later changes.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            dot.setSelected(i == position);
            // Full opacity for the current dot, 0.4 for the rest.
            dot.setAlpha(dot.isSelected() ? 1f : 0.4f);
        }
    }
}
