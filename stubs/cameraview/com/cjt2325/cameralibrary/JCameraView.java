// Stand-in for JCameraView: no camera; when it resumes it delivers the picture or video a run handed it.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class JCameraView extends FrameLayout {
    public static final int BUTTON_STATE_ONLY_CAPTURE = 257, BUTTON_STATE_ONLY_RECORDER = 258, BUTTON_STATE_BOTH = 259;
    private static Bitmap nextPicture, nextFirstFrame;
    private static String nextVideo;

    private final TextView tip;
    private JCameraListener cameraListener;
    private ErrorListener errorListener;
    private String saveVideoPath;
    private int features = BUTTON_STATE_BOTH;
    private final Runnable shot = this::shoot;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tip = new TextView(context);
        addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The picture the next capture takes. */
    public static void nextPicture(Bitmap picture) {
        nextPicture = picture;
    }

    /** The video file the next recording makes (copied into the save path), with its first frame. */
    public static void nextVideo(String file, Bitmap firstFrame) {
        nextVideo = file;
        nextFirstFrame = firstFrame;
    }

    /**
     * Instead of starting a camera preview as the real view does, this posts one delivery of what
     * nextPicture or nextVideo set; a picture wins when both are set and features allow it.
     */
    public void onResume() {
        post(shot);
    }

    public void onPause() {
        removeCallbacks(shot);
    }

    private void shoot() {
        if (cameraListener == null) {
            return;
        }
        if (nextPicture != null && features != BUTTON_STATE_ONLY_RECORDER) {
            Bitmap picture = nextPicture;
            nextPicture = null;
            cameraListener.captureSuccess(picture);
        } else if (nextVideo != null && features != BUTTON_STATE_ONLY_CAPTURE) {
            File source = new File(nextVideo);
            nextVideo = null;
            try {
                File dir = new File(saveVideoPath);
                dir.mkdirs();
                File target = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
                Files.copy(source.toPath(), target.toPath());
                cameraListener.recordSuccess(target.getPath(), nextFirstFrame);
            } catch (IOException | RuntimeException e) {
                if (errorListener != null) {
                    errorListener.onError();
                }
            }
        }
    }

    public void setJCameraLisenter(JCameraListener listener) {
        cameraListener = listener;
    }

    public void setErrorLisenter(ErrorListener listener) {
        errorListener = listener;
    }

    /**
     * Left and right button listeners are ignored here, while the real view calls them from its
     * buttons.
     */
    public void setLeftClickListener(ClickListener listener) {
    }

    public void setRightClickListener(ClickListener listener) {
    }

    public void setSaveVideoPath(String path) {
        saveVideoPath = path;
    }

    public void setFeatures(int state) {
        features = state;
    }

    /**
     * Quality is ignored here.
     */
    public void setMediaQuality(int quality) {
    }

    public void setTip(String text) {
        tip.setText(text);
    }
}
