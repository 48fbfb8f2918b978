package cc.alvavia.app.saas.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cc.alvavia.app.saas.R;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Plays a voice note (local path or URL) as soon as it shows; its button stops or replays it.
 */
public class PlayDialog extends Dialog {
    private final String path;
    private MediaPlayer player;
    private TextView playTv;

    public PlayDialog(@NonNull Context context, String path) {
        super(context, R.style.DialogTheme);
        this.path = path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_play);
        playTv = findViewById(R.id.playTv);
        playTv.setOnClickListener(v -> {
            if (player == null) play();
            else stop();
        });
        findViewById(R.id.cancelTv).setOnClickListener(v -> dismiss());
        setOnDismissListener(d -> stop());
        play();
    }

    private void play() {
        player = new MediaPlayer();
        player.setOnCompletionListener(mp -> stop());
        player.setOnPreparedListener(MediaPlayer::start);
        try {
            player.setDataSource(path);
            player.prepareAsync();
            playTv.setText("停止");
        } catch (Exception e) {
            stop();
            ToastUtils.showShort("无法播放：" + path);
        }
    }

    private void stop() {
        if (player != null) player.release();
        player = null;
        playTv.setText("播放");
    }
}
