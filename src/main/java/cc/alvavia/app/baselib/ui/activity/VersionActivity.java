/*
 * Shows the installed version and checks for updates through the presenter, once when the screen
 * loads and again on each button press. The presenter reports back through the view methods: a
 * newer version stores its download address and relabels the button, and version details fill the
 * text views. A download dialog lets the user start fetching the package. Download progress
 * appears in a horizontal progress dialog, and the package is installed from the returned file
 * path.
 */
package cc.alvavia.app.baselib.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.R2;
import cc.alvavia.app.baselib.model.entity.UpdateRequestEntity;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.mvp.presenter.VersionPresenter;
import cc.alvavia.app.baselib.mvp.view.VersionView;
import cc.alvavia.app.baselib.ui.dialog.CustomizedProgressHorizontalDialog;
import cc.alvavia.app.baselib.ui.dialog.DefaultDialogBuilder;

import com.alibaba.android.arouter.utils.TextUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

public class VersionActivity extends BaseActivity<VersionPresenter>
        implements VersionView {
    @BindView(R2.id.tvVersionCode)
    TextView tvVersionCode;
    @BindView(R2.id.tvVersionLog)
    TextView tvVersionLog;
    @BindView(R2.id.btnCheckAndUpdate)
    Button btnCheckAndUpdate;
    @BindView(R2.id.tvVersion)
    TextView tvVersion;
    private boolean hasNewVersion = false;
    private CustomizedProgressHorizontalDialog progressDialog;
    private String downUrl;
    /**
     * True only until the first button press; showVersionInfo reads it to decide whether to show a
     * dialog.
     */
    private boolean isFirstLoad = true;//是否第一次加载

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_version;
    }

    @Override
    protected void initViewAndEvent() {
        setTitleText(R.string.version_text);
        tvVersionCode.setText("Version  " + AppUtils.getAppVersionName());
    }

    @OnClick({R2.id.btnCheckAndUpdate})
    public void onClick(View view) {
        // Set before the request, so the reply to this check and to any later one shows the
        // no-update dialog.
        isFirstLoad = false;
        mvpPresenter.checkUpdateNew();
    }

    @Override
    protected void initData() {
        mvpPresenter.checkUpdateNew();
    }

    @Override
    protected VersionPresenter createPresenter() {
        return new VersionPresenter();
    }

    @Override
    public void showNewVersion(UpdateRequestEntity versionInfo) {
        hasNewVersion = true;
        downUrl = versionInfo.getAddress();
        btnCheckAndUpdate.setText("立即更新");
    }

    @Override
    public void showVersionInfo(UpdateRequestEntity versionInfo) {
        tvVersion.setText(versionInfo.getDescription());
        tvVersionLog.setText(versionInfo.getRemark());
        // The automatic check on opening updates the text silently; only checks started by the
        // button pop up the no-update dialog.
        if (isFirstLoad) {
            return;
        }
        new DefaultDialogBuilder(this)
                .setDialogType("TITLE_ONLY")
                .setTitle("暂无可用更新")
                .setMessage("您已是最新版本！暂无可用更新")
                .setCustomizedPositiveButton(R.string.btn_text_confirm, (view, dialog) -> {
                    dialog.dismiss();
                })
                .setOperateState(1).create().show();
    }

    @Override
    public void showDownAppProgressDialog() {
        // The dialog is created once and reused, so progress starts at 0 only on first creation; a
        // later show keeps the last value set.
        if (progressDialog == null) {
            progressDialog = new CustomizedProgressHorizontalDialog(this);
            progressDialog.setProgress(0);
            progressDialog.setTitle(R.string.splash_new_downing);
        }
        progressDialog.show();
    }

    @Override
    public void setDownAppProgress(final int progress) {
        // Progress is applied on the UI thread, so callers may report it from a background thread;
        // values that arrive before the dialog exists are dropped.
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

    @Override
    public void onError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void installApk(String filepath) {
        // An empty or null path shows an update error toast instead of installing.
        if (TextUtils.isEmpty(filepath)) {
            ToastUtils.showShort(R.string.splash_new_update_err);
            return;
        }
        AppUtils.installApp(filepath);
    }

    @Override
    public void showDownAppDialog(String message, String version, int isForce) {
        // 显示用户选择下载框
        DefaultDialogBuilder defaultDialogBuilder = new DefaultDialogBuilder(this);
        // 显示标题、消息
        defaultDialogBuilder.setDialogType("TITLE_AND_MESSAGE");
        // 设置标题
        defaultDialogBuilder.setTitle(R.string.splash_new_version_dialog_title);
        // 设置消息
        if (StringUtils.isEmpty(message)) {
            defaultDialogBuilder.setMessage(R.string.splash_new_version_dialog_info);
        } else {
            defaultDialogBuilder.setMessage(message);
        }
        // 下载按钮
        defaultDialogBuilder.setCustomizedNegativeButton(R.string.splash_new_update_positive_button_text,
                (view, dialog) -> {
                    // The download uses downUrl, which showNewVersion stored; nothing passed to
                    // this method is used.
                    mvpPresenter.downloadAPK(downUrl);
                    dialog.dismiss();
                }
        );
        // 取消按钮
        if (isForce == 0) {
            // 非强制更新
            defaultDialogBuilder.setCustomizedPositiveButton(
                    R.string.splash_new_update_negative_button_text,
                    (view, dialog) -> {
                        dialog.dismiss();
                    });
        }
        // setCancelable(false) is applied in both cases, so when isForce is nonzero the download
        // button is the only control offered.
        defaultDialogBuilder.setCancelable(false);
        defaultDialogBuilder.create().show();
    }

}
