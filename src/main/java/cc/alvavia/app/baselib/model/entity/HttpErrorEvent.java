/*
 * Immutable event with one flag, ignore, fixed when it is constructed.
 */
package cc.alvavia.app.baselib.model.entity;

public class HttpErrorEvent {
    private final boolean ignore;

    public HttpErrorEvent(boolean ignore) {
        this.ignore = ignore;
    }

    public boolean isIgnore() {
        return ignore;
    }
}
