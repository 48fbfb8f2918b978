// Stand-in for GSYVideoPlayer StandardGSYVideoPlayer: a player view that takes the video and its title, and records a start.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StandardGSYVideoPlayer extends FrameLayout {
    private final TextView title;
    private String url;
    private boolean playing;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        playing = false;
        this.title.setText(title);
        return url != null && !url.isEmpty();
    }

    /**
     * Only marks the player as playing when a URL is set; nothing is decoded or shown, unlike
     * GSYVideoPlayer.
     */
    public void startPlayLogic() {
        playing = url != null && !url.isEmpty();
    }

    public String getUrl() {
        return url;
    }

    public boolean isInPlayingState() {
        return playing;
    }
}
