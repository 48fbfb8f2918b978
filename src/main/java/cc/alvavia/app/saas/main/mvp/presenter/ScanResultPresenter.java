/*
 * Loads one finished check record and hands it, or the failure message, to the attached
 * ScanResultView.
 */
package cc.alvavia.app.saas.main.mvp.presenter;

import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.MyApp;
import cc.alvavia.app.saas.main.model.entity.response.ScanTaskDetailResponse;
import cc.alvavia.app.saas.main.model.service.MainService;
import cc.alvavia.app.saas.main.mvp.view.ScanResultView;

public class ScanResultPresenter extends BasePresenter<ScanResultView> {
    /**
     * 查询已完成的检查记录
     *
     * @param id 记录id
     */
    public void queryScanTaskDetail(String id) {
        // Requests the record with the current token from MyApp, the fixed string "1" and the
        // given id, through the base presenter's addSubscription.
        addSubscription(apiClient.getService(MainService.class).getSingularDetail(MyApp.getInstance().getToken(), "1", id),
                new BaseEmptyCallback<BaseResponseEntity<ScanTaskDetailResponse>>() {
                    @Override
                    public void onSuccess(BaseResponseEntity<ScanTaskDetailResponse> entity) {
                        // The reply's obj goes to the view unchecked, so the view receives
                        // whatever the reply carried, null included.
                        mvpView.onLoadSuccess(entity.getObj());
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.onLoadFail(msg);
                    }

                    // Nothing runs after either outcome.
                    @Override
                    public void onFinish() {
                    }
                });
    }
}
