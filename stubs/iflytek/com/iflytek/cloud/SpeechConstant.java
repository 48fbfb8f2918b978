// Stand-in for iFlytek MSC SpeechConstant: parameter names.
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String APPID = "appid", ENGINE_TYPE = "engine_type", TYPE_CLOUD = "cloud",
            RESULT_TYPE = "result_type", LANGUAGE = "language", ACCENT = "accent", ASR_PTT = "asr_ptt";
}
