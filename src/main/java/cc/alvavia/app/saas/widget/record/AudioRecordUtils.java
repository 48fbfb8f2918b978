package cc.alvavia.app.saas.widget.record;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice note into an AMR file and reports its level (0-100) and length while it runs.
 */
public class AudioRecordUtils {

    public interface OnAudioStatusUpdateListener {
        void onUpdate(double db, long time);

        void onStop(String filePath);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnAudioStatusUpdateListener listener;
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;

    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) return;
            int amp = recorder.getMaxAmplitude();
            double db = amp > 1 ? 20 * Math.log10(amp) : 0;
            if (listener != null) listener.onUpdate(Math.min(db, 100), System.currentTimeMillis() - startTime);
            handler.postDelayed(this, 100);
        }
    };

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.listener = listener;
    }

    public void startRecord() {
        File dir = new File(Environment.getExternalStorageDirectory(), "alvavia/record");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".amr");
        filePath = file.getPath();
        try {
            file.createNewFile();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            handler.post(update);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            release();
        }
    }

    public void stopRecord() {
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        release();
        if (listener != null) listener.onStop(filePath);
    }

    public void cancelRecord() {
        if (recorder == null) return;
        release();
        new File(filePath).delete();
    }

    private void release() {
        handler.removeCallbacks(update);
        if (recorder != null) recorder.release();
        recorder = null;
    }
}
