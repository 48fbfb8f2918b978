/*
 * Loads what the home screen shows — the user's app menu, the to-do total, the first page of
 * notices, adverts and laws — and marks notices read. Each request goes through the shared
 * apiClient service and addSubscription, with results routed to HomeView. Notices, adverts and
 * laws send their filters as one JSON string built from the current user's info, together with
 * fixed request-type codes. changeOrg switches the active organisation locally: it stores the new
 * user entity's token and details in the app singleton and in SPUtils, then tells the view.
 */
package cc.alvavia.app.saas.main.mvp.presenter;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.model.entity.UserInfoEntity;
import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.MyApp;
import cc.alvavia.app.saas.main.model.entity.MenuEntity;
import cc.alvavia.app.saas.main.model.entity.ToDoEntity;
import cc.alvavia.app.saas.main.model.service.MainService;
import cc.alvavia.app.saas.main.mvp.view.HomeView;
import cc.alvavia.app.saas.module.shared.model.entity.LawsEntity;
import cc.alvavia.app.saas.module.shared.model.service.SharedService;
import cc.alvavia.app.saas.notices.model.entity.AdvertingInfoEntity;
import cc.alvavia.app.saas.notices.model.entity.NoticesInfoEntity;
import cc.alvavia.app.saas.notices.model.service.NoticesAndInformationService;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class HomePresenter extends BasePresenter<HomeView> {
    /**
     * Requests the menu for the APP product type and hands only the data part of the response to
     * the view.
     */
    public void listMenuByUser() {
        Map<String,Object> params=new HashMap(10);
        params.put("prodType","APP");
        addSubscription(apiClient.getService(MainService.class).listMenuOrder(params), new BaseEmptyCallback<BaseResponseEntity<MenuEntity>>() {
            @Override
            public void onSuccess(BaseResponseEntity<MenuEntity> responeData) {
                mvpView.listMenuByUserSuccess(responeData.getData());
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
     * Only getTotal of the response reaches the view; the entries of the returned page are not
     * used.
     */
    public void getTodoTotal() {
        addSubscription(
                apiClient.getService(MainService.class).getTodoList(0,1,10),
                new BaseEmptyCallback<BaseResponseEntity<ToDoEntity>>() {
                    @Override
                    public void onSuccess(BaseResponseEntity<ToDoEntity> responeEntity) {
                        mvpView.getTodoTotalSuccess(responeEntity.getTotal());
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
     * Builds the filter from the logged-in user's id, root organisation and user type, with
     * busiStatus 1, requesting page 1 with size 5. current and size are sent as strings here,
     * while getLawsList sends them as numbers.
     */
    public void getNoticesList() {
        Map<String, Object> parmeter = new HashMap(10);
        parmeter.put("userId", MyApp.getInstance().getUserInfo().getUserId());
        parmeter.put("rootOrgId", MyApp.getInstance().getUserInfo().getRootOrgId());
        parmeter.put("busiStatus", "1");
        parmeter.put("userType", MyApp.getInstance().getUserInfo().getUserType());
        parmeter.put("current","1");
        parmeter.put("size","5");
        String paramsJson = GsonUtils.toJson(parmeter);
        addSubscription(
                apiClient.getService(NoticesAndInformationService.class).getNoticesList("1", "", "BASE02_005", "sc-res-18888888888", paramsJson),
                new BaseEmptyCallback<BaseResponseEntity<NoticesInfoEntity>>() {
                    @Override
                    public void onSuccess(BaseResponseEntity<NoticesInfoEntity> bean) {
                        mvpView.getNoticesListSuccess(bean.getData());
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.getNoticesListError(msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Both success and failure are ignored, so the view gets no signal about whether the read mark
     * was stored.
     */
    public void noticeReadMarkUpdate(String noticeId) {
        addSubscription(
                apiClient.getService(NoticesAndInformationService.class).noticeReadMarkUpdate(noticeId),
                new BaseEmptyCallback<BaseResponseEntity>() {
                    @Override
                    public void onSuccess(BaseResponseEntity bean) {
                    }

                    @Override
                    public void onFailure(String msg) {
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Uses the same user filter as getNoticesList but without busiStatus and userType, again
     * requesting page 1 with size 5.
     */
    public void getAdvertingInfoList() {
        Map<String, Object> parmeter = new HashMap(10);
        parmeter.put("userId", MyApp.getInstance().getUserInfo().getUserId());
        parmeter.put("rootOrgId", MyApp.getInstance().getUserInfo().getRootOrgId());
        parmeter.put("current","1");
        parmeter.put("size","5");
        String paramsJson = GsonUtils.toJson(parmeter);
        addSubscription(
                apiClient.getService(NoticesAndInformationService.class).getAdvertingInfoList("1", "", "BASE02_014", "sc-res-18888888888", paramsJson),
                new BaseEmptyCallback<BaseResponseEntity<AdvertingInfoEntity>>() {
                    @Override
                    public void onSuccess(BaseResponseEntity<AdvertingInfoEntity> bean) {
                        mvpView.getAdvertingInfoListSuccess(bean.getData());
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.getAdvertingInfoListError(msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


    /**
     * Queries laws with an empty title, page 1 and size 2. Unlike the notice and advert queries,
     * it reads no user fields, so it does not depend on MyApp user info.
     */
    public void getLawsList() {
        Map<String, Object> parmeter = new HashMap(10);
        parmeter.put("title", "");
        parmeter.put("current", 1);
        parmeter.put("size", 2);
        String paramsJson = GsonUtils.toJson(parmeter);
        addSubscription(
                apiClient.getService(SharedService.class).getLawsList("1", "", "BASE06_003", "sc-res-18888888888", paramsJson), new BaseEmptyCallback<BaseResponseEntity<LawsEntity>>() {
                    @Override
                    public void onSuccess(BaseResponseEntity<LawsEntity> responeData) {
                        mvpView.getLawsListSuccess(responeData.getData());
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
     * Persists the new organisation's user entity before notifying the view, so by the time
     * showChangeEntSuccess runs, BaseApp already holds the new token and user.
     */
    public void changeOrg(UserInfoEntity entity) {
        saveUserInfo(entity);
        mvpView.showChangeEntSuccess(entity);
    }

    /**
     * Writes the token and user to BaseApp in memory and mirrors them into the default SPUtils
     * store, so they survive a restart. The stored values are the token, org name, user name, org
     * id and the whole entity as JSON. Readers must use these exact keys; SP_USER_ENT_ID has no
     * package prefix, unlike the others.
     */
    private void saveUserInfo(UserInfoEntity data) {
        BaseApp.getInstance().setToken(data.getToken());
        BaseApp.getInstance().setUser(data);
        SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.TOKEN", data.getToken());
        SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.SP_ENT_NAME", data.getOrgName());
        SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.USER_NAME", data.getUserName());
        SPUtils.getInstance().put("SP_USER_ENT_ID", data.getOrgId());
        SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.SP_USER_INFO", GsonUtils.toJson(data));
    }
}
