// Stand-in for Banner 1.4 Banner: shows its images one at a time through the ImageLoader and flips through them.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Images swap visibility in place instead of sliding in a ViewPager as in Banner 1.4; the flip
 * every 2000 ms runs only while more than one image is shown.
 */
public class Banner extends FrameLayout {
    private static final int DELAY = 2000;
    private final List<Object> images = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private OnBannerClickListener clickListener;
    private int current;
    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % getChildCount());
            postDelayed(this, DELAY);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        images.addAll(imageUrls);
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        clickListener = listener;
        return this;
    }

    @SuppressWarnings("unchecked")
    public Banner start() {
        stopAutoPlay();
        removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            View view = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), images.get(i), view);
            int position = i;
            view.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.OnBannerClick(position);
                }
            });
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (getChildCount() > 0) {
            show(0);
            startAutoPlay();
        }
        return this;
    }

    private void show(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
    }

    public void startAutoPlay() {
        removeCallbacks(flip);
        if (getChildCount() > 1) {
            postDelayed(flip, DELAY);
        }
    }

    public void stopAutoPlay() {
        removeCallbacks(flip);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }
}
