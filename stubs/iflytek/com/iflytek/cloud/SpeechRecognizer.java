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
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static final Deque<String> SPEECH = new ArrayDeque<>();
    private static SpeechRecognizer recognizer;
    private final Map<String, String> params = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean listening;
    private int turn;

    /** Text the user will say in a coming listening turn (one per turn). */
    public static void nextSpeech(String text) {
        SPEECH.add(text);
    }

    /** Null until SpeechUtility.createUtility has run, as with the SDK. */
    public static synchronized SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.handler.post(() -> listener.onInit(ErrorCode.SUCCESS));
        }
        return recognizer;
    }

    public static SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public int startListening(RecognizerListener listener) {
        listening = true;
        int current = ++turn;
        String text = SPEECH.poll();
        if (text != null) {
            handler.post(() -> {
                if (current != turn) {
                    return;
                }
                listener.onBeginOfSpeech();
                listener.onVolumeChanged(Math.min(30, text.length()), new byte[0]);
                listener.onEndOfSpeech();
                listening = false;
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
        listening = false;
    }

    public void cancel() {
        listening = false;
        turn++;
    }

    public boolean isListening() {
        return listening;
    }

    public boolean destroy() {
        cancel();
        recognizer = null;
        return true;
    }
}
