/*
 * Callbacks for a task detail screen, fed by TaskDetailPresenter with the loaded detail or the
 * failure message.
 */
package cc.alvavia.app.saas.main.mvp.view;

import cc.alvavia.app.baselib.mvp.base.BaseView;
import cc.alvavia.app.saas.main.model.entity.response.TaskDetailResponse;

public interface TaskDetailView extends BaseView {

    /**
     * 加载数据
     *
     * @param data
     */
    void onLoadSuccess(TaskDetailResponse data);

    /**
     * 加载错误
     *
     * @param msg
     */
    void onLoadFail(String msg);
}
