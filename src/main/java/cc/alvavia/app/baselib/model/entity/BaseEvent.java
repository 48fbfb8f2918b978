/*
 * Generic mutable event carrying a success flag, a numeric request id and a payload of type T;
 * each field stays false, zero or null until set.
 */
package cc.alvavia.app.baselib.model.entity;

public class BaseEvent<T> {
    private boolean success;
    private long requestId;
    private T obj;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }
}
