/*
 * View callbacks for a file download: progress, dismissal, saved path and error.
 */
package cc.alvavia.app.baselib.mvp.view;

public interface FileDisplayView {
    void showProgress(int progress);

    void dismissProgress();

    void onDownloadSuccess(String path);

    void onDownloadError(String msg);
}
