/*
 * Wraps a single rejection count, read-only, which reads 0 when unset.
 */
package cc.alvavia.app.saas.main.model.entity.response;

public class ExceptionRejectCount {
    private int rejectCount;

    public int getRejectCount() {
        return rejectCount;
    }
}
