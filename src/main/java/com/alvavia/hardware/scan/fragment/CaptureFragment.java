/*
 * Turns camera preview frames into decoded barcode text for a CodeUtils.AnalyzeCallback. When the
 * surface appears, the camera is opened and set up, the preview starts, and exactly one frame is
 * requested. Each frame is decoded with ZXing on a single background thread. The result, or a
 * request for the next frame, is posted back to the main thread. The one-shot callback is re-armed
 * after each frame, so at most one frame is in flight at a time. closeCamera, called on pause and
 * on surface loss, clears all pending main-thread work, and onResume reopens the camera if the
 * surface survived.
 */
package com.alvavia.hardware.scan.fragment;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alvavia.hardware.scan.zxing.core.CodeUtils;
import com.alvavia.hardware.scan.zxing.core.ZxingLibrary;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 摄像头扫码：预览帧交给 ZXing 解码，识别到的内容通过回调返回
 */
public class CaptureFragment extends BaseSacnCodeFragment implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * May stay null; every use checks it first, so scanning also runs with no listener set.
     */
    private CodeUtils.AnalyzeCallback analyzeCallback;
    /**
     * Main-looper handler that carries decode outcomes back to the thread that owns the camera;
     * closeCamera empties its whole queue.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so frames are decoded strictly one after another and the shared reader is
     * only touched from that thread.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    /**
     * Reused for every frame; its hints are set once in onCreateView and its state is cleared
     * after each decode.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;

    @Override
    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before the SurfaceView exists, so the hint is already in place when the first frame
        // can arrive.
        reader.setHints(Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
        SurfaceView surfaceView = new SurfaceView(getContext());
        surfaceView.getHolder().addCallback(this);
        return surfaceView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() returns null when there is no back-facing camera; the next call then
            // throws and ends up in the catch below.
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = bestPreviewSize(parameters);
            parameters.setPreviewSize(size.width, size.height);
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            // Rotates only the on-screen preview; frames still arrive in sensor orientation, which
            // is how decode reads them.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Only the next single frame is delivered; nextFrame re-arms this after each decode.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // Leaves camera null after a failed start, which lets onResume try again.
            closeCamera();
            if (analyzeCallback != null) {
                analyzeCallback.onAnalyzeFailed();
            }
        }
    }

    /**
     * 选取与屏幕面积最接近的预览尺寸
     */
    private Camera.Size bestPreviewSize(Camera.Parameters parameters) {
        // Falls back to the camera's current size when the screen size is unknown or no list is
        // offered.
        Camera.Size best = parameters.getPreviewSize();
        // The product is taken as a long so large sizes cannot overflow int; it is 0 until
        // ZxingLibrary.initDisplayOpinion has run.
        long screen = (long) ZxingLibrary.screenWidth * ZxingLibrary.screenHeight;
        if (screen == 0 || parameters.getSupportedPreviewSizes() == null) {
            return best;
        }
        for (Camera.Size s : parameters.getSupportedPreviewSizes()) {
            // For a 1080x1920 screen (2,073,600 px), 1920x1080 has a difference of 0 and beats
            // 1280x720 (1,152,000). Strict < keeps the earlier size when two sizes tie.
            if (Math.abs((long) s.width * s.height - screen) < Math.abs((long) best.width * best.height - screen)) {
                best = s;
            }
        }
        return best;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // A frame that arrives after closeCamera is dropped without re-arming, so no further
        // frames are requested.
        if (camera == null || data == null) {
            return;
        }
        // The size is read here, on the camera's thread, so the decoder thread never calls into
        // Camera.
        Camera.Size size = cam.getParameters().getPreviewSize();
        decoder.execute(() -> decode(data, size.width, size.height));
    }

    private void decode(byte[] data, int width, int height) {
        // Only the first width*height bytes, the luminance plane, are used; the whole frame is
        // scanned with no crop and no mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // Nothing was found, so a new frame is requested at once on the main thread.
            handler.post(this::nextFrame);
            return;
        } finally {
            // Runs on both outcomes, so no state from this frame carries over into the next
            // decode.
            reader.reset();
        }
        // The thumbnail is the reduced greyscale image that PlanarYUVLuminanceSource renders from
        // the same luminance data.
        Bitmap thumbnail = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        handler.post(() -> {
            // The check on camera drops a result that was posted just after closeCamera cleared
            // the queue.
            if (camera != null && analyzeCallback != null) {
                analyzeCallback.onAnalyzeSuccess(thumbnail, result.getText());
            }
            // 同一个码短时间内不重复识别
            handler.postDelayed(this::nextFrame, 1500);
        });
    }

    private void nextFrame() {
        // This keeps re-arming from touching a camera that has already been released.
        if (camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 暂停后恢复且预览面仍在时重新打开摄像头
        SurfaceHolder holder = getView() == null ? null : ((SurfaceView) getView()).getHolder();
        if (camera == null && holder != null && holder.getSurface() != null && holder.getSurface().isValid()) {
            // The surface outlived the pause, so surfaceCreated will not fire again and is called
            // directly to reopen the camera.
            surfaceCreated(holder);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This stops any queued decode; the camera itself is already released by onPause or
        // surfaceDestroyed.
        decoder.shutdownNow();
    }

    private void closeCamera() {
        // This drops pending re-arm and result posts so none of them reaches a released camera.
        handler.removeCallbacksAndMessages(null);
        if (camera != null) {
            // The callback is cleared before stopping, so no frame is delivered to this fragment
            // during the release.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
