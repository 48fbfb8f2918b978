/*
 * Minimal view contract: a single callback taking a loading-state code.
 */
package cc.alvavia.app.baselib.mvp.base;

public interface BaseView {
    void setLoadingIndicator(int state);
}
