/*
 * Splash screen contract: move on with the login state, or offer, download with progress and
 * install an app update.
 */
package cc.alvavia.app.baselib.mvp.view;

public interface SplashView {
    void toNextPage(boolean isLogin);

    void showDownAppDialog(String content, String version, int versionCode, String downloadPath);

    void showDownAppProgressDialog();

    void setDownAppProgress(int progress);

    void dismissDownAppProgressDialog();

    void installApk(String path);
}
