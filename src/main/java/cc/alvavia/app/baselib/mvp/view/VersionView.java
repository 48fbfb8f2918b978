/*
 * Contract driven by VersionPresenter: new or current version info, the update and progress
 * dialogs, installing the downloaded file, and errors. isForce receives forcedUpdate.
 */
package cc.alvavia.app.baselib.mvp.view;

import cc.alvavia.app.baselib.model.entity.UpdateRequestEntity;

public interface VersionView {
    void showNewVersion(UpdateRequestEntity entity);

    void showVersionInfo(UpdateRequestEntity entity);

    void showDownAppDialog(String message, String version, int isForce);

    void showDownAppProgressDialog();

    void setDownAppProgress(int progress);

    void dismissDownAppProgressDialog();

    void installApk(String path);

    void onError(String msg);
}
