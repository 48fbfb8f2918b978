/*
 * Mutable event holding a success flag, a numeric request id and a result string; the result stays
 * null until setResult is called.
 */
package cc.alvavia.app.baselib.model.entity.event;

public class VoiceInputEvent {
    private boolean success;
    private long requestId;
    private String result;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
