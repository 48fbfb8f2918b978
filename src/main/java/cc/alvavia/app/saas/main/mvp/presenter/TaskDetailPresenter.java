/*
 * Fetches one task's detail through MainService and passes either the result or the failure
 * message to a TaskDetailView.
 */
package cc.alvavia.app.saas.main.mvp.presenter;

import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.MyApp;
import cc.alvavia.app.saas.main.model.entity.response.TaskDetailResponse;
import cc.alvavia.app.saas.main.model.service.MainService;
import cc.alvavia.app.saas.main.mvp.view.TaskDetailView;

public class TaskDetailPresenter extends BasePresenter<TaskDetailView> {
    /**
     * 检查任务详情
     *
     * @param id 任务id
     */
    public void queryTaskDetail(String id) {
        // Sends the current token, a fixed "1" and the task id. The id is not checked here, so a
        // null or empty id reaches the service call as given.
        addSubscription(apiClient.getService(MainService.class).queryTaskDetail(MyApp.getInstance().getToken(), "1", id),
                new BaseEmptyCallback<BaseResponseEntity<TaskDetailResponse>>() {


                    @Override
                    public void onSuccess(BaseResponseEntity<TaskDetailResponse> map) {
                        // The object from getObj() is forwarded without a null check.
                        mvpView.onLoadSuccess(map.getObj());
                    }

                    @Override
                    public void onFailure(String ex) {
                        // Failures go to onLoadFail with the message text, and onFinish does
                        // nothing.
                        mvpView.onLoadFail(ex);
                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }
}
