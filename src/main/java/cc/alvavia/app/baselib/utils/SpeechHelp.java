/*
 * Wraps one iFlytek speech recognizer for dictation. Callers build it, call setLisenParam, then
 * start and stop listening with their own RecognizerListener. Results passed to printResult become
 * plain text, and changeSoundUi turns volume callbacks into a view size.
 */
package cc.alvavia.app.baselib.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讯飞语音听写
 */
public class SpeechHelp {
    private static final String APPID = "YOUR_IFLYTEK_APPID";
    private final SpeechRecognizer recognizer;

    public SpeechHelp(Context context) {
        SpeechUtility.createUtility(context, SpeechConstant.APPID + "=" + APPID);
        recognizer = SpeechRecognizer.createRecognizer(context, null);
    }

    public void setLisenParam() {
        recognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        recognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
        // Asks the cloud engine to return punctuation in the text.
        recognizer.setParameter(SpeechConstant.ASR_PTT, "1");
    }

    public void startListen(RecognizerListener listener) {
        recognizer.startListening(listener);
    }

    public void stopListening() {
        recognizer.stopListening();
    }

    /**
     * 听写结果 JSON（ws[].cw[0].w）拼成文字
     */
    public String printResult(RecognizerResult results) {
        StringBuilder text = new StringBuilder();
        try {
            // Example: {"ws":[{"cw":[{"w":"ab"}]},{"cw":[{"w":"c"}]}]} yields "abc"; only the
            // first candidate per word is used, and malformed JSON returns whatever was joined
            // before the error.
            JSONArray words = new JSONObject(results.getResultString()).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                text.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text.toString();
    }

    /**
     * 音量 0~30 映射为声波圈大小（最大 maxPx 的 70%~100%）
     */
    public void changeSoundUi(int volume, int maxPx, View volumeView) {
        ViewGroup.LayoutParams params = volumeView.getLayoutParams();
        // Example: maxPx 200 gives 140 at volume 0, 170 at 15 and 200 at 30 or more; integer
        // division rounds down.
        params.width = params.height = maxPx * (70 + Math.min(volume, 30)) / 100;
        volumeView.setLayoutParams(params);
    }
}
