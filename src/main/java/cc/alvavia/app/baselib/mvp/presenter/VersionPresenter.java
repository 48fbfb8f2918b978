/*
 * Presenter for the app update flow. checkUpdateNew asks the server for the latest version and
 * picks a view path. downloadAPK saves the package to a file while showing progress, then asks the
 * view to install it. Both calls need attachView first, because mvpView is used without a check.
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
import cc.alvavia.app.baselib.mvp.view.VersionView;
import cc.alvavia.app.baselib.utils.AppUpdateUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VersionPresenter extends BasePresenter<VersionView> {

    public void checkUpdateNew() {
        Map<String, String> msgBody = new HashMap<>(16);
        msgBody.put("appid", "YOUR_APP_ID");
        // The request nests msgBody, which holds the appid, inside a map with the message type and
        // the cached login token.
        Map<String, Object> params = new HashMap<>(10);
        params.put("msgType", "sd_pw_appverion");
        params.put("token", BaseApp.getInstance().getToken());
        params.put("msgBody", msgBody);
        addSubscription(apiClient.getService(BaseService.class).checkUpdate(params),
                new ApiCallback<UploadResponseEntity<UpdateRequestEntity>>() {
                    @Override
                    public void onSuccess(UploadResponseEntity<UpdateRequestEntity> result) {
                        UpdateRequestEntity data = result.getData();
                        // Only a strictly greater server version counts. A server version of 12
                        // over an installed 11 shows the update dialog, while 11 over 11 shows the
                        // current version info.
                        if (data.getVersion() > AppUtils.getAppVersionCode()) {
                            mvpView.showNewVersion(data);
                            // forcedUpdate is passed through unchanged as the dialog's isForce
                            // value.
                            mvpView.showDownAppDialog(data.getRemark(), data.getCurrentVersion(), data.getForcedUpdate());
                        } else {
                            mvpView.showVersionInfo(data);
                        }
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

    public void downloadAPK(String downAppUrl) {
        mvpView.showDownAppProgressDialog();
        // The download always targets a file named new.apk obtained from AppUpdateUtils.
        File file = AppUpdateUtils.getDownAppFile(BaseApp.getInstance(), "new.apk");
        // Progress from the counting body is forwarded straight to the view's progress dialog.
        DownloadListener listener = progress -> mvpView.setDownAppProgress(progress);
        addDownloadSubscription(file, apiClient.getDownloadService(
                DownloadService.class, listener).downloadFile(downAppUrl),
                new ApiCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // The path handed to the installer is the file written in
                        // addDownloadSubscription.
                        mvpView.installApk(file.toString());
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.showShort(R.string.splash_new_down_app_err, msg);
                    }

                    @Override
                    public void onFinish() {
                        // Closes the progress dialog opened at the start of downloadAPK.
                        mvpView.dismissDownAppProgressDialog();
                    }
                });
    }
}
