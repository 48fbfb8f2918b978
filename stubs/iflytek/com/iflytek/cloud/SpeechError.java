// Stand-in for iFlytek MSC SpeechError.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int code;

    public SpeechError(int code) {
        // The message here is only "error" plus the code. The SDK class also gives a readable
        // description through getErrorDescription, which this stub lacks.
        super("error " + code);
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }
}
