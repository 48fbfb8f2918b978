/*
 * Loads two things for the self-check screen through MainService and reports them to a
 * SelfCheckView: the daily inspection task statistics and the menu children for one app code. Each
 * method hands a service call and a callback to addSubscription from BasePresenter, and the
 * callback forwards the outcome to mvpView. Statistics go to onLoadSuccess or onLoadFail, menu
 * results to listAppMenuTreeSuccess or onError.
 */
package cc.alvavia.app.saas.main.mvp.presenter;

import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.MyApp;
import cc.alvavia.app.saas.main.model.entity.MenuEntity;
import cc.alvavia.app.saas.main.model.entity.response.DayStatisticsResponse;
import cc.alvavia.app.saas.main.model.service.MainService;
import cc.alvavia.app.saas.main.mvp.view.SelfCheckView;

import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelfCheckPresenter extends BasePresenter<SelfCheckView> {




    /**
     * 日常巡检任务统计
     */
    public void queryDayStatistics(){
        // Sends the current token from MyApp with a fixed second argument of "1", the same pair
        // TaskDetailPresenter sends.
        addSubscription(apiClient.getService(MainService.class).queryDayStatistics(MyApp.getInstance().getToken(),"1"),
                new BaseEmptyCallback<BaseResponseEntity<DayStatisticsResponse>>(){
                    @Override
                    public void onSuccess(BaseResponseEntity<DayStatisticsResponse> result) {
                        // The object from getObj() is passed on unchecked, so a response without
                        // one reaches the view as null.
                        mvpView.onLoadSuccess(result.getObj());
                    }

                    @Override
                    public void onFailure(String ex) {
                        mvpView.onLoadFail(ex);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 根据菜单appCode获取菜单列表
     *
     * @param appCode 菜单appCode
     */
    public void listAppMenuTree(String appCode) {
        // A null or empty code is rejected before any request is made, and it is reported through
        // onError rather than onLoadFail.
        if (StringUtils.isEmpty(appCode)) {
            mvpView.onError("菜单编码不能为空");
            return;
        }
        // The service takes a list of codes under "appCodes", but this method always sends a
        // one-element list.
        List<String> codes = new ArrayList<String>();
        codes.add(appCode);

        Map<String, Object> params = new HashMap<String, Object>(10);
        params.put("appCodes", codes);

        addSubscription(apiClient.getService(MainService.class).listAppMenuTree(params),
                new BaseEmptyCallback<BaseResponseEntity<MenuEntity>>() {

                    @Override
                    public void onSuccess(BaseResponseEntity<MenuEntity> baseResponseEntity) {
                        // Only the children of the first returned menu are shown. If the list is
                        // null or empty, or its first entry has no children, the view gets no
                        // callback at all.
                        if(baseResponseEntity.getData() != null && baseResponseEntity.getData().size() > 0 && baseResponseEntity.getData().get(0).getChildren() != null )
                            mvpView.listAppMenuTreeSuccess(baseResponseEntity.getData().get(0).getChildren());
                    }

                    @Override
                    public void onFailure(String ex) {
                        mvpView.onError(ex);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
