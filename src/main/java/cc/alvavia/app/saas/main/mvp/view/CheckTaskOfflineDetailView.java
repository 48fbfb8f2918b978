/*
 * Declares no callbacks and, unlike most views here, does not extend BaseView.
 */
package cc.alvavia.app.saas.main.mvp.view;

public interface CheckTaskOfflineDetailView {
}
