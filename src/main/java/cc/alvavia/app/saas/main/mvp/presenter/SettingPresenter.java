/*
 * Backs the settings screen through BaseService: it checks for a newer app version, reads the
 * user's first IC card, and binds or unbinds a card. Each method builds a parameter map and passes
 * the service call and a callback to addSubscription, and the callback turns the outcome into a
 * SettingView call. The version check differs from the card methods: it uses ApiCallback with
 * UploadResponseEntity, and on failure it only logs, while the card methods report failures
 * through onError.
 */
package cc.alvavia.app.saas.main.mvp.presenter;

import cc.alvavia.app.baselib.model.entity.IcCardEntity;
import cc.alvavia.app.baselib.model.entity.UpdateRequestEntity;
import cc.alvavia.app.baselib.model.entity.UserInfoEntity;
import cc.alvavia.app.baselib.model.net.ApiCallback;
import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.model.net.UploadResponseEntity;
import cc.alvavia.app.baselib.model.servers.BaseService;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.MyApp;
import cc.alvavia.app.saas.main.mvp.view.SettingView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class SettingPresenter extends BasePresenter<SettingView> {

    /**
     * 检查是否有可用的更新
     */
    public void checkUpdateNew()  {
        // The request nests an inner message-body map holding the app id under "msgBody", next to
        // the message type and the current token.
        Map<String, String> msgBody = new HashMap<String, String>(10);
        msgBody.put("appid","YOUR_APP_ID");

        Map<String, Object> params = new HashMap<String, Object>(10);
        params.put("msgType", "sd_pw_appverion");
        params.put("token",MyApp.getInstance().getToken());
        params.put("msgBody",msgBody);

        addSubscription(apiClient.getService(BaseService.class).checkUpdate(params),
                new ApiCallback<UploadResponseEntity<UpdateRequestEntity>>() {

                    @Override
                    public void onSuccess(UploadResponseEntity<UpdateRequestEntity> result) {

                        // Shows the prompt only when the server version is strictly greater than
                        // the installed version code. For example, server 12 against installed 11
                        // prompts, while 12 against 12 does not.
                        try {
                            //有更新
                            if (result.getData().getVersion() > AppUtils.getAppVersionCode()) {
                                mvpView.showHasNewVersion();
                            }
                        } catch (Exception e) {
                            // Any exception in the comparison, such as one from a missing data
                            // object, is caught and printed, so the view hears nothing.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {

                        // A failed check is only logged and the view is not told, so the screen
                        // simply shows no update prompt.
                        LogUtils.d("onError: 获取更新数据出错" + msg);
                    }

                    @Override
                    public void onFinish() {

                    }

                });
    }

    /**
     * 获取我的卡片
     */
    public void listMyCard() {
        Map<String, Object> extendMap = new HashMap<>(10);
        // Reads the user id from getUserInfo() directly, so a logged-in user is assumed.
        extendMap.put("userId", MyApp.getInstance().getUserInfo().getUserId());

        // The extension map is sent as JSON text next to the fixed arguments, so a map holding
        // only userId goes out as a one-field JSON object.
        addSubscription(apiClient.getService(BaseService.class).listMyCard(1, "", "ELEC04_026", "sc-res-13800000000", GsonUtils.toJson(extendMap)),
                new BaseEmptyCallback<BaseResponseEntity<IcCardEntity>>() {

                    @Override
                    public void onSuccess(BaseResponseEntity<IcCardEntity> result) {
                        //只在第一张卡片有卡号时回调
                        if (result.getData() != null && result.getData().size() > 0 && !StringUtils.isEmpty(result.getData().get(0).getIcCard())) {
                            // Later cards are ignored. An empty list or a blank first card number
                            // produces no callback, not even onError.
                            mvpView.onListMyCardSuccess(result.getData().get(0));
                        }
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

    /**
     * 绑卡
     */
    public void bindICCard(String icCard) {
        Map<String, Object> extendMap = new HashMap<>();
        extendMap.put("icCard", icCard);

        // The card number is sent as a plain map under "icCard", not as JSON text as in
        // listMyCard.
        addSubscription(apiClient.getService(BaseService.class).bindICCard(extendMap),
                new BaseEmptyCallback<BaseResponseEntity<UserInfoEntity>>() {

                    @Override
                    public void onSuccess(BaseResponseEntity<UserInfoEntity> result) {
                    // The response body is not read, and the view is handed back the card number
                    // this method was called with.
                    mvpView.bindICCardSuccess(icCard);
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

    /**
     * 解绑卡
     */
    public void unbindICCard() {
        Map<String, Object> extendMap = new HashMap<>();
        // Unbinding is keyed only by the current user's id, so, as in listMyCard, user info must
        // be present.
        extendMap.put("userId", MyApp.getInstance().getUserInfo().getUserId());

        addSubscription(apiClient.getService(BaseService.class).unbindICCard(extendMap),
                new BaseEmptyCallback<BaseResponseEntity<UserInfoEntity>>() {

                    @Override
                    public void onSuccess(BaseResponseEntity<UserInfoEntity> result) {

                    // The returned UserInfoEntity is not read, and success is signalled with no
                    // data.
                    mvpView.unbindICCardSuccess();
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
