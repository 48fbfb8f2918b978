/*
 * Full-screen translucent hold-to-talk input: pressing the speak icon starts speech recognition,
 * releasing it stops, and each final result is inserted at the text box's cursor. The openXunfei
 * flag is true only while the icon is held; it gates the volume animation and the restart of
 * listening after each final result. Confirming posts the text on EventBus together with the
 * request id from the launching intent, then closes the screen. Cancelling or destroying closes
 * without posting. On Android 6 and later, a missing microphone permission first brings up an
 * explanation popup, and refusing it closes the screen.
 */
package cc.alvavia.app.baselib.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.R2;
import cc.alvavia.app.baselib.model.entity.event.VoiceInputEvent;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.baselib.ui.dialog.PermissionsPopwindow;
import cc.alvavia.app.baselib.utils.SpeechHelp;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.ruffian.library.RTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * 语音输入
 */
public class VoiceInputActivity extends BaseActivity {
    @BindView(R2.id.autoEditText)
    EditText autoEditText;
    @BindView(R2.id.tvMsg)
    TextView tvMsg;
    @BindView(R2.id.tvClear)
    TextView tvClear;
    @BindView(R2.id.tvSure)
    TextView tvSure;

    @BindView(R2.id.ivSpeak)
    ImageView ivSpeak;
    @BindView(R2.id.ivSpeakVolume)
    RTextView ivSpeakVolume;

    /**
     * Icon sizes in pixels: dp115 while recording (also passed to the volume animation), dp100
     * when idle with empty text, and dp45 when idle with text.
     */
    @BindDimen(R2.dimen.dp100)
    int dp100;
    @BindDimen(R2.dimen.dp115)
    int dp115;
    @BindDimen(R2.dimen.dp45)
    int dp45;

    private SpeechHelp speech;
    private RecognizerListener mRecognizerListener;

    @Override
    protected boolean isNeedTitleBar() {
        return false;
    }

    @Override
    protected boolean isWindowIsTranslucent() {
        return true;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_voice_input;
    }

    /**
     * 讯飞开关
     */
    private boolean openXunfei = false;

    @Override
    protected void initViewAndEvent() {
        initSpeech();
        //设置宽高全屏
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // The runtime permission check exists only from API 23; on older versions the permission
        // is granted at install, so no popup is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            PermissionsPopwindow permissionsPopwindow = new PermissionsPopwindow(this);
            permissionsPopwindow.setPopWinClickListener(isOK -> {
                if (isOK) {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                } else {
                    // Declining the explanation popup closes the screen without asking the system.
                    finish();
                }
            });
            permissionsPopwindow.show();
            permissionsPopwindow.setMsgAndTitlte("该功能开启后将用于预约识别，巡检视频录制，如在系统授弹框中取消后再次使用相关功能，需要您自行设置权限使用。", "麦克权限申请");
        }
        ivSpeak.setOnTouchListener((v, event) -> {
            // Returning true on ACTION_DOWN is needed to receive the matching ACTION_UP; other
            // actions, such as moves, fall through and return false.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startLisening();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                stopLisening();
                return true;
            }
            return false;
        });
    }

    @Override
    protected void onDestroy() {
        finishListen(false);
        super.onDestroy();
    }

    private void initSpeech() {
        speech = new SpeechHelp(this);
        speech.setLisenParam();
        mRecognizerListener = new RecognizerListener() {
            @Override
            public void onVolumeChanged(int volume, byte[] data) {
                // Volume updates are ignored once the icon is released.
                if (speech != null && openXunfei) {
                    speech.changeSoundUi(volume, dp115, ivSpeakVolume);
                }
            }

            @Override
            public void onBeginOfSpeech() {

            }

            @Override
            public void onEndOfSpeech() {

            }

            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                String result = speech.printResult(results);
                // Only the text printed for the last result of an utterance is inserted, and
                // listening restarts only while the icon is still held.
                if (isLast) {
                    setListenResult(result);
                    if (openXunfei) {
                        speech.startListen(mRecognizerListener);//继续监听下一句
                    }
                }
            }

            @Override
            public void onError(SpeechError error) {
                ToastUtils.showShort("语音识别初始化异常：" + error.getErrorCode());
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {

            }
        };
    }

    protected void startLisening() {
        // Vibrates for 100 ms as feedback and sets the flag before starting, so early volume
        // callbacks are not ignored. It then hides the action texts and enlarges the icon to dp115
        // while the volume view is shown.
        VibrateUtils.vibrate(100);
        openXunfei = true;
        speech.startListen(mRecognizerListener);
        tvClear.setVisibility(View.GONE);
        tvSure.setVisibility(View.GONE);
        tvMsg.setVisibility(View.GONE);
        ViewGroup.LayoutParams toParams = ivSpeak.getLayoutParams();
        toParams.width = toParams.height = dp115;
        ivSpeakVolume.setVisibility(View.VISIBLE);
    }

    protected void stopLisening() {
        // The flag is cleared first so a result arriving after release does not restart listening.
        openXunfei = false;
        speech.stopListening();
        tvClear.setVisibility(View.VISIBLE);
        tvSure.setVisibility(View.VISIBLE);
        tvMsg.setVisibility(View.VISIBLE);
        ivSpeakVolume.setVisibility(View.GONE);
        if (StringUtils.isEmpty(autoEditText.getText().toString())) {
            ViewGroup.LayoutParams toParams = ivSpeak.getLayoutParams();
            toParams.width = toParams.height = dp100;
        } else {
            ViewGroup.LayoutParams toParams = ivSpeak.getLayoutParams();
            toParams.width = toParams.height = dp45;
        }
    }

    @OnClick({R2.id.tvSure, R2.id.tvClear, R2.id.vCancel})
    public void onClick(View view) {
        if (view.getId() == R.id.vCancel) {
            finishListen(false);
        } else if (view.getId() == R.id.tvSure) {
            finishListen(true);
        } else if (view.getId() == R.id.tvClear) {
            autoEditText.setText("");
        }
    }

    /**
     * Stops recognition and clears the flag. Only when needCallBack is true is a successful
     * VoiceInputEvent posted, carrying the text box contents and the INTENT_REQUEST_ID extra, or
     * -1 if the launcher gave none. The screen always finishes.
     */
    protected void finishListen(boolean needCallBack) {
        speech.stopListening();
        speech.startListen(null);
        openXunfei = false;
        if (needCallBack) {
            VoiceInputEvent event = new VoiceInputEvent();
            event.setSuccess(needCallBack);
            event.setRequestId(getIntent().getLongExtra("INTENT_REQUEST_ID", -1));
            event.setResult(autoEditText.getText().toString());
            EventBus.getDefault().post(event);
        }
        finish();
    }

    protected void setListenResult(String text) {
        // Inserts at the cursor and moves the cursor past the new text: with "abc", cursor 1 and
        // result "XY", the box shows "aXYbc" with the cursor at 3.
        int cursor = autoEditText.getSelectionStart();//当前光标位置
        StringBuffer myStr = new StringBuffer(autoEditText.getText().toString());
        //插入光标处
        myStr = myStr.insert(cursor, text);
        autoEditText.setText(myStr.toString());
        //定位光标到插入内容之后
        Selection.setSelection(autoEditText.getText(), cursor + text.length());
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used on this screen.
        return null;
    }

    @Override
    protected void initData() {

    }
}
