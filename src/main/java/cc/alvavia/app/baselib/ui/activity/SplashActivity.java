/*
 * Startup screen that checks connectivity, obtains one-time privacy consent, asks the presenter
 * for an update check, and then navigates after a delay. initData chooses between the offline
 * dialog, the privacy popup and checkUpdate. The presenter answers with showDownAppDialog or
 * toNextPage. Accepting an update goes through requestPermissions and then downApp, after which
 * the presenter drives the progress dialog and installApk. The isHttpsError and isRootEd flags,
 * set by httpsErrorEvent and checkDeviceRooted, stop toNextPage from navigating.
 */
package cc.alvavia.app.baselib.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.constant.CommonConstants;
import cc.alvavia.app.baselib.model.entity.HttpErrorEvent;
import cc.alvavia.app.baselib.model.entity.event.PrivacyEvent;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.mvp.presenter.SplashPresenter;
import cc.alvavia.app.baselib.mvp.view.SplashView;
import cc.alvavia.app.baselib.ui.dialog.CustomizedProgressHorizontalDialog;
import cc.alvavia.app.baselib.ui.dialog.DefaultDialogBuilder;
import cc.alvavia.app.baselib.ui.dialog.PermissionsPopwindow;
import cc.alvavia.app.baselib.ui.dialog.PrivacyPopwindow;
import cc.alvavia.app.baselib.ui.dialog.UpdateAppPopwindow;
import cc.alvavia.app.baselib.utils.RouterUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashView, EasyPermissions.PermissionCallbacks {

    private PrivacyPopwindow popwindow;
    /**
     * Set only when the user accepts an update, and read later by downApp once storage permission
     * is granted.
     */
    private String downUrl;
    private CustomizedProgressHorizontalDialog progressDialog;
    @BindView(R.id.llContent)
    ConstraintLayout llContent;
    /**
     * Checked both before scheduling and inside the delayed runnable, so an error that arrives
     * during the delay still cancels navigation.
     */
    private boolean isHttpsError = false;//判断是否是证书引起的错误发生
    /**
     * Set only by checkDeviceRooted; once true, toNextPage does nothing.
     */
    private boolean isRootEd = false;//判断手机是否已进行root，isRootEd=true不跳入主页
    private String[] mPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @Override
    protected int getContentViewLayoutId() {
        return R.layout.base_activity_splash;
    }

    @Override
    protected void initViewAndEvent() {
        ScreenUtils.setFullScreen(this);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Light mode off gives light status bar icons over the full-screen splash.
        BarUtils.setStatusBarLightMode(this, false);
        hideBottomUIMenu(this);
    }

    //隐藏虚拟按键
    public void hideBottomUIMenu(Activity activity) {
        int i = Build.VERSION.SDK_INT;
        if (i < Build.VERSION_CODES.KITKAT) { // lower api
            View v = activity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (i >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = activity.getWindow().getDecorView();
            // Besides hiding the bar, LAYOUT_HIDE_NAVIGATION lays content out behind where the
            // navigation bar would be.
            int uiOptions =
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void initData() {
        // Connectivity is checked before anything else; the offline dialog's button finishes only
        // this activity.
        if (!NetworkUtils.isConnected()) {
            showNetNotConnectedDialog();
        } else {
            // Once consent is stored under SP_IS_AGREE_PRIVAC in the SP_LOAD_NAME preferences, the
            // privacy popup is skipped on later launches.
            if (SPUtils.getInstance("SP_LOAD_NAME").getBoolean("SP_IS_AGREE_PRIVAC", false)) {
                mvpPresenter.checkUpdate();
            } else {
                popwindow = new PrivacyPopwindow(this);
                popwindow.setPopWinClickListener(this::handlePrivacyResult);
                popwindow.show();
            }
        }


    }

    /**
     * 处理隐私合规时需要调用的方法
     */
    private void handlePrivacyResult(boolean isConsent) {

        // Consent is saved and a PrivacyEvent is posted before the update check; declining closes
        // every activity.
        if (isConsent) {
            //记录已同意隐私合规
            SPUtils.getInstance("SP_LOAD_NAME").put("SP_IS_AGREE_PRIVAC", true);
            EventBus.getDefault().post(new PrivacyEvent(true));
            mvpPresenter.checkUpdate();
        } else {
            ActivityUtils.finishAllActivities();
        }
    }

    /**
     * With the permission already held, the download starts at once; otherwise a popup explains
     * it, and accepting triggers the system request whose outcome arrives in
     * onRequestPermissionsResult.
     */
    private void requestPermissions() {
        // 检查是否已获取权限
        if (!EasyPermissions.hasPermissions(this, mPermissions)) {

            PermissionsPopwindow permissionsPopwindow = new PermissionsPopwindow(this);
            permissionsPopwindow.setPopWinClickListener(isConsent -> {
                if (isConsent) {
                    // 没有获取到权限，则请求权限
                    EasyPermissions.requestPermissions(SplashActivity.this, "本地缓存，图片读取/保存和APP自动更新需使用文件写入权限", 1, mPermissions);

                } else {
                    ActivityUtils.finishAllActivities();
                }
            });
            permissionsPopwindow.setMsgAndTitlte("该功能开启后将用于本地缓存，图片读取/保存和APP自动更新。如在系统授弹框中取消后再次使用相关功能，需要您自行设置权限使用。", "存储权限申请");
            permissionsPopwindow.show();
        } else {
            downApp();
        }
    }

    private void downApp() {
        mvpPresenter.downloadAPK(downUrl);
    }

    /**
     * Left empty because the grant or deny decision is made in onRequestPermissionsResult below.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so the first result decides: granted starts the
        // download, and anything else, including an empty result array, closes every activity.
        if (grantResults != null && grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            downApp();
        else
            ActivityUtils.finishAllActivities();
    }

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter();
    }

    @Override
    protected boolean isNeedTitleBar() {
        return false;
    }

    @Override
    protected boolean isNeedStatusBar() {
        return false;
    }

    /**
     * @describe 网络不可用
     */
    private void showNetNotConnectedDialog() {
        DefaultDialogBuilder builder = new DefaultDialogBuilder(this);
        builder.setTitle(R.string.net_not_connected);
        builder.setDialogType("TITLE_ONLY");
        builder.setCustomizedPositiveButton((v, dialog) -> finish());
        builder.setCancelable(false);
        builder.setOperateState(2);
        builder.create().show();
    }

    @Override
    public void installApk(String path) {
        // An empty path means no APK is available, so a toast replaces the install; otherwise
        // AppUtils hands the file to the system installer.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showShort(R.string.splash_new_update_err);
            return;
        }
        AppUtils.installApp(path);
    }

    @Override
    public void toNextPage(boolean isLogin) {
        if (isHttpsError || isRootEd) return;
        // 延迟后跳转
        new Handler().postDelayed(() -> {
            if (isHttpsError || isFinishing()) return;
            // isLogin=true goes to GuideActivity while SP_LOGIN_FIRST is unset or true, and to the
            // login route otherwise; isLogin=false goes to the main activity. For example, a fresh
            // install with isLogin=true opens GuideActivity.
            if (isLogin && SPUtils.getInstance("SP_LOAD_NAME").getBoolean("SP_LOGIN_FIRST", true)) {//从未登录过: 引导页
                startActivity(new Intent(this, GuideActivity.class));
            } else if (isLogin) {
                ARouter.getInstance().build("/base/LoginActivity").navigation();
            } else {
                RouterUtils.toMainActivity();
            }
            // Finishing removes the splash screen from the back stack after navigation.
            finish();
        }, CommonConstants.SPLASH_PAGE_STAY_MILLIS);
    }

    @Override
    public void showDownAppDialog(String content, String version, int versionCode, String downloadPath) {
        UpdateAppPopwindow popwindow = new UpdateAppPopwindow(this);
        // Accepting stores the URL before the permission flow that downApp depends on; declining
        // skips the update and continues to the next page.
        popwindow.setPopWinClickListener(isConsent -> {
            if (isConsent) {
                downUrl = downloadPath;
                requestPermissions();
            } else {
                mvpPresenter.toNextPage();
            }
        });
        popwindow.setInfo(versionCode, version, content);
        popwindow.show();
    }

    @Override
    public void showDownAppProgressDialog() {
        // The dialog is created once and reused, so progress is reset to 0 only on first creation.
        if (progressDialog == null) {
            progressDialog = new CustomizedProgressHorizontalDialog(this);
            progressDialog.setProgress(0);
            progressDialog.setTitle(R.string.splash_new_downing);
        }
        progressDialog.show();
    }

    @Override
    public void setDownAppProgress(int progress) {
        // Posts to the UI thread, so the presenter may report progress from a worker thread.
        runOnUiThread(() -> {
            if (progressDialog != null) {
                progressDialog.setProgress(progress);
            }
        });
    }

    @Override
    public void dismissDownAppProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * @describe https授权结果（如果当前页面是因为https失败导致的退出，设置该失败原因）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void httpsErrorEvent(HttpErrorEvent event) {
        if (event == null) return;
        // An ignored error resumes navigation only while the splash screen is the top activity;
        // any other error sets the flag that blocks toNextPage.
        if (event.isIgnore()) {
            Activity activity = ActivityUtils.getTopActivity();
            if (activity instanceof SplashActivity) {
                isHttpsError = false;
                mvpPresenter.toNextPage();
            }
        } else {
            isHttpsError = true;
        }
    }

    /**
     * root的手机不允许跳转，弹框处理
     */
    private void checkDeviceRooted() {
        // On a rooted device the flag blocks navigation, and a non-cancelable dialog's exit button
        // closes every activity and then ends the process with System.exit(0).
        if (DeviceUtils.isDeviceRooted()) {
            isRootEd = true;
            DefaultDialogBuilder dialogBuilder = new DefaultDialogBuilder(this);
            dialogBuilder.setDialogType("TITLE_ONLY");
            dialogBuilder.setTitle("您使用的手机已root，存在安全隐患，请更换手机！");
            dialogBuilder.setCustomizedNegativeButton(R.string.exit, (v, dialog) -> {
                dialog.dismiss();
                ActivityUtils.finishAllActivities();
                System.exit(0);
            });
            dialogBuilder.setCancelable(false);
            dialogBuilder.show();
        }
    }
}
