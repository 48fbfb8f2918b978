// Stand-in for iFlytek MSC SpeechConstant: parameter names.
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String APPID = "appid", PARAMS = "params", ENGINE_TYPE = "engine_type", TYPE_CLOUD = "cloud",
            RESULT_TYPE = "result_type", LANGUAGE = "language", ACCENT = "accent", DOMAIN = "domain",
            VAD_BOS = "vad_bos", VAD_EOS = "vad_eos", ASR_PTT = "asr_ptt", AUDIO_FORMAT = "audio_format",
            ASR_AUDIO_PATH = "asr_audio_path", KEY_SPEECH_TIMEOUT = "speech_timeout";
}
