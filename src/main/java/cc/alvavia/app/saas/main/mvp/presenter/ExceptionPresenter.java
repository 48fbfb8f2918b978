/*
 * Loads data for the exception list screen for the current user: a paged list for one day and
 * status, a reject count, and per-day filter totals. Each request packs its parameters into a
 * string map, serializes it to JSON with GsonUtils, and sends it through the shared service
 * client. The fixed request codes and the session token go with it. List and reject-count failures
 * reach onError with the message, while filter-info failures send null.
 */
package cc.alvavia.app.saas.main.mvp.presenter;

import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.MyApp;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionFilterInfoResponse;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionListResponse;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionRejectCount;
import cc.alvavia.app.saas.main.model.service.MainService;
import cc.alvavia.app.saas.main.mvp.view.ExceptionView;

import com.blankj.utilcode.util.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class ExceptionPresenter extends BasePresenter<ExceptionView> {
    /**
     * Builds a one-day window from `date`: for a day string D it sends startTime "D 00:00:00" and
     * endTime "D 23:59:00", so `date` must hold a day with no time part. Page size is fixed at 10,
     * and `page` is sent as text, e.g. page 3 becomes "3".
     */
    public void queryExceptionList(String date, int page, String status) {
        Map<String, String> map = new HashMap<>(10);
        // getUserInfo() must already return a value on MyApp here; the same holds for the other
        // two queries.
        map.put("userId", MyApp.getInstance().getUserInfo().getUserId());
        map.put("busiStatus", status);
        map.put("startTime", date + " 00:00:00");
        map.put("endTime", date + " 23:59:00");
        map.put("current", String.valueOf(page));
        map.put("size", "10");
        addSubscription(apiClient.getService(MainService.class).
                        queryExceptionList("1", "", "androidCheckSingular001",
                                "sc-res-18888888888", MyApp.getInstance().getToken(), GsonUtils.toJson(map)),
                new BaseEmptyCallback<BaseResponseEntity<ExceptionListResponse>>() {
                    @Override
                    public void onSuccess(BaseResponseEntity<ExceptionListResponse> entity) {
                        // The whole entity, not just its data, goes to the view.
                        mvpView.onLoadSuccess(entity);
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.onError(msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Sends only the user id; the reply entity is passed on whole to onLoadRejectCount, and
     * failures share onError with the list query.
     */
    public void queryExceptionRejectInfo() {
        Map<String, String> map = new HashMap<>(10);
        map.put("userId", MyApp.getInstance().getUserInfo().getUserId());
        addSubscription(apiClient.getService(MainService.class).
                        queryExceptionRejectInfo("1", "", "androidCheckSingular003",
                                "sc-res-18888888888", MyApp.getInstance().getToken(), GsonUtils.toJson(map)),
                new BaseEmptyCallback<BaseResponseEntity<ExceptionRejectCount>>() {
                    @Override
                    public void onSuccess(BaseResponseEntity<ExceptionRejectCount> entity) {
                        mvpView.onLoadRejectCount(entity);
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.onError(msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    public void getExceptionFilterInfo(String filterDate) {
        Map<String, String> map = new HashMap<>(10);
        map.put("userId", MyApp.getInstance().getUserInfo().getUserId());
        // busiStatus is sent empty here, unlike the list query, which sends the chosen status; the
        // time window is built the same way from filterDate.
        map.put("busiStatus", "");
        map.put("startTime", filterDate + " 00:00:00");
        map.put("endTime", filterDate + " 23:59:00");
        addSubscription(apiClient.getService(MainService.class).
                        queryExceptionFilterInfo("1", "", "androidCheckSingularTotal001",
                                "sc-res-18888888888", MyApp.getInstance().getToken(), GsonUtils.toJson(map)),
                new BaseEmptyCallback<BaseResponseEntity<ExceptionFilterInfoResponse>>() {
                    @Override
                    public void onSuccess(BaseResponseEntity<ExceptionFilterInfoResponse> entity) {
                        // Only the first element of the data list is used. null is passed both for
                        // an empty result and for a transport failure, so onLoadFilterInfoResponse
                        // must accept null.
                        if (entity.getData() != null && entity.getData().size() > 0
                                && !entity.getData().isEmpty()) {
                            mvpView.onLoadFilterInfoResponse(entity.getData().get(0));
                        } else {
                            mvpView.onLoadFilterInfoResponse(null);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.onLoadFilterInfoResponse(null);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
