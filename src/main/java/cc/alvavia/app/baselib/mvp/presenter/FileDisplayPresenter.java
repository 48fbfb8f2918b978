/*
 * Downloads a URL to a given file path for its view, passing download progress on and reporting
 * success, failure and the end of the download.
 */
package cc.alvavia.app.baselib.mvp.presenter;

import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.model.net.ApiCallback;
import cc.alvavia.app.baselib.model.net.DownloadListener;
import cc.alvavia.app.baselib.model.net.servers.DownloadService;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.baselib.mvp.view.FileDisplayView;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

public class FileDisplayPresenter extends BasePresenter<FileDisplayView> {


    public void downloadFile(String url, String filePath) {
        File file = new File(filePath);
        DownloadListener listener = progress -> mvpView.showProgress(progress);
        // The listener is handed to the download service, so progress reaches the view while the
        // body is written; onFinish dismisses the progress display.
        addDownloadSubscription(file, apiClient.getDownloadService(DownloadService.class, listener).downloadFile(url), new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                mvpView.onDownloadSuccess(filePath);
            }

            @Override
            public void onFailure(String msg) {
                // The failure message is formatted into a string resource and shown as a toast
                // before the view is told.
                ToastUtils.showShort(R.string.splash_new_down_app_err, msg);
                mvpView.onDownloadError(msg);
            }

            @Override
            public void onFinish() {
                mvpView.dismissProgress();
            }
        });
    }
}
