/*
 * Immutable event carrying a single success flag set in its constructor.
 */
package cc.alvavia.app.baselib.model.entity.event;

public class PrivacyEvent {
    private final boolean success;

    public PrivacyEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
