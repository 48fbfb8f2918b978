/*
 * Immutable event holding a numeric request id, a success flag and a code string, all fixed at
 * construction; codeStr is null whenever the caller passes null.
 */
package cc.alvavia.app.baselib.model.entity;

public class ScannerResultEvent {
    private final long requestId;
    private final boolean success;
    private final String codeStr;

    public ScannerResultEvent(long requestId, boolean success, String codeStr) {
        this.requestId = requestId;
        this.success = success;
        this.codeStr = codeStr;
    }

    public long getRequestId() {
        return requestId;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getCodeStr() {
        return codeStr;
    }
}
