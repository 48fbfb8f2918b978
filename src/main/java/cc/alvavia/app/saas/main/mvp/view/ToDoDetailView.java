/*
 * Declares nothing beyond BaseView for the to-do detail screen.
 */
package cc.alvavia.app.saas.main.mvp.view;

import cc.alvavia.app.baselib.mvp.base.BaseView;

public interface ToDoDetailView extends BaseView {
}
