// Stand-in for iFlytek MSC SpeechRecognizer: no audio; each listening turn returns the next text a run queued with nextSpeech.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.Deque;

public class SpeechRecognizer {
    private static final Deque<String> SPEECH = new ArrayDeque<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Text the user will say in a coming listening turn (one per turn). */
    public static void nextSpeech(String text) {
        SPEECH.add(text);
    }

    /** Null until SpeechUtility.createUtility has run, as with the SDK. */
    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return SpeechUtility.getUtility() == null ? null : new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(RecognizerListener listener) {
        String text = SPEECH.poll();
        if (text != null) {
            handler.post(() -> {
                listener.onBeginOfSpeech();
                listener.onVolumeChanged(Math.min(30, text.length()), new byte[0]);
                listener.onEndOfSpeech();
                listener.onResult(new RecognizerResult(toJson(text)), true);
            });
        }
        return ErrorCode.SUCCESS;
    }

    private static String toJson(String text) {
        try {
            JSONObject word = new JSONObject().put("w", text);
            JSONObject ws = new JSONObject().put("cw", new JSONArray().put(word));
            return new JSONObject().put("sn", 1).put("ls", true).put("ws", new JSONArray().put(ws)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stopListening() {
    }
}
