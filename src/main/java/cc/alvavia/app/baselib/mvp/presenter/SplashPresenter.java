/*
 * Drives the splash screen. checkUpdate asks the server for the latest app version and either
 * shows an update dialog or moves on. downloadAPK fetches the new package into a file and asks the
 * view to install it. Every path in checkUpdate that does not show the dialog ends in toNextPage,
 * which tells the view whether a login token is stored.
 */
package cc.alvavia.app.baselib.mvp.presenter;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.model.entity.UpdateRequestEntity;
import cc.alvavia.app.baselib.model.net.ApiCallback;
import cc.alvavia.app.baselib.model.net.DownloadListener;
import cc.alvavia.app.baselib.model.net.UploadResponseEntity;
import cc.alvavia.app.baselib.model.net.servers.DownloadService;
import cc.alvavia.app.baselib.model.servers.BaseService;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.baselib.mvp.view.SplashView;
import cc.alvavia.app.baselib.utils.AppUpdateUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SplashPresenter extends BasePresenter<SplashView> {

    public void checkUpdate() {
        // 请求更新
        Map<String, String> msgBody = new HashMap<>(16);
        msgBody.put("appid", "YOUR_APP_ID");
        // The request nests msgBody inside params, together with a message type and the current
        // token.
        Map<String, Object> params = new HashMap<>(10); // 请求参数
        params.put("msgType", "sd_pw_appverion");
        params.put("token", BaseApp.getInstance().getToken());
        params.put("msgBody",msgBody);
        addSubscription(apiClient.getService(BaseService.class).checkUpdate(params),
                new ApiCallback<UploadResponseEntity<UpdateRequestEntity>>() {
            @Override
            public void onSuccess(UploadResponseEntity<UpdateRequestEntity> updateInfoEntity) {
                try {
                    UpdateRequestEntity data = updateInfoEntity.getData();
                    // The server's version number is compared with the installed versionCode; for
                    // example, server 12 against installed 11 shows the dialog, while 11 or lower
                    // goes straight on.
                    if (data.getVersion() > AppUtils.getAppVersionCode()) {
                        // 弹出更新提示，选择是否更新
                        mvpView.showDownAppDialog(
                                data.getRemark(),
                                data.getCurrentVersion(),
                                data.getForcedUpdate(),
                                data.getAddress());
                    } else {
                        toNextPage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toNextPage();
                }
            }

            @Override
            public void onFailure(String msg) {
                // 获取更新数据出错
                toNextPage();
                LogUtils.d("onError: " + "获取更新数据出错" + msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public void toNextPage() {
        // True when the stored token is null or empty.
        boolean isTokenEmpty = StringUtils.isEmpty(BaseApp.getInstance().getToken());
        mvpView.toNextPage(isTokenEmpty);
    }

    public void downloadAPK(String downAppUrl) {
        mvpView.showDownAppProgressDialog();
        // The package is saved as new.apk in the location AppUpdateUtils picks.
        File file = AppUpdateUtils.getDownAppFile(BaseApp.getInstance(), "new.apk");
        DownloadListener listener = progress -> {
            mvpView.setDownAppProgress(progress);
            LogUtils.d("onProgress : " + progress);
        };
        addDownloadSubscription(file, apiClient.getDownloadService(
                DownloadService.class, listener).downloadFile(downAppUrl),
                new ApiCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        LogUtils.d("onSuccess : ");
                        // The view receives the saved file's path to start installation.
                        mvpView.installApk(file.toString());
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.d("onFailure : " + msg);
                        ToastUtils.showShort(R.string.splash_new_down_app_err, msg);
                    }

                    @Override
                    public void onFinish() {
                        LogUtils.d("onFinish : ");
                        // The progress dialog is closed in onFinish, not separately in each
                        // outcome.
                        mvpView.dismissDownAppProgressDialog();
                    }
                });

    }
}
