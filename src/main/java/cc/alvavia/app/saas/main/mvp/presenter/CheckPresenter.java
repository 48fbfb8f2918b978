/*
 * Requests one page of online check-task data and gives the view two results: the raw response
 * first, then its obj part re-parsed as CheckTaskNumResponse.
 */
package cc.alvavia.app.saas.main.mvp.presenter;

import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.MyApp;
import cc.alvavia.app.saas.main.model.entity.response.CheckTaskNumResponse;
import cc.alvavia.app.saas.main.model.service.MainService;
import cc.alvavia.app.saas.main.mvp.view.CheckView;

import com.google.gson.Gson;

public class CheckPresenter extends BasePresenter<CheckView> {
    /**
     * The session token from MyApp, the two filters and the page number `current` (as a string) go
     * to the service together. The result arrives through the callback, not as a return value.
     */
    public void queryTaskOnline(int current, String billShortName, String checkLevel) {
        addSubscription(apiClient.getService(MainService.class).
                        queryTaskOnline(MyApp.getInstance().getToken(), "1", billShortName, checkLevel, String.valueOf(current), "1000"),
                new BaseEmptyCallback<BaseResponseEntity>() {
                    @Override
                    public void onSuccess(BaseResponseEntity entity) {
                        mvpView.onLoadSuccess(entity);
                        // Runs after onLoadSuccess, so the view always sees the raw entity first.
                        // Parsing needs getObj() to be non-null, and its string form must be JSON
                        // that Gson can map to CheckTaskNumResponse.
                        CheckTaskNumResponse result = new Gson().fromJson(entity.getObj().toString(), CheckTaskNumResponse.class);
                        mvpView.onLoadObjSuccess(result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.onLoadFail(msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

}
