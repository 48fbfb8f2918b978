/*
 * Settings screen that opens account, version, about, scanner and debug pages, clears cached
 * files, manages the user's IC work card and logs out. Clicks reach the annotated onClick, which
 * discards repeats through AntiShakeUtils and then branches on the view id. Card binding and
 * unbinding go through SettingPresenter. Each request shows a loading dialog, and the presenter's
 * callbacks hide it and update the hsMyCard label. That label also records the card state, since
 * onClick chooses between bind and unbind by reading its text.
 */
package cc.alvavia.app.saas.main.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.model.entity.IcCardEntity;
import cc.alvavia.app.baselib.mvp.base.BaseFragment;
import cc.alvavia.app.baselib.ui.activity.AboutUsActivity;
import cc.alvavia.app.baselib.ui.activity.DelBugActivity;
import cc.alvavia.app.baselib.ui.activity.UpdatePwdActivity;
import cc.alvavia.app.baselib.ui.activity.VersionActivity;
import cc.alvavia.app.baselib.ui.dialog.DefaultDialogBuilder;
import cc.alvavia.app.baselib.utils.AntiShakeUtils;
import cc.alvavia.app.baselib.widget.HorizontalSelectItem;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.mvp.presenter.SettingPresenter;
import cc.alvavia.app.saas.main.mvp.view.SettingView;
import cc.alvavia.app.saas.utils.DataCleanUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.alvavia.hardware.setting.DeviceSettingActivity;
import com.alvavia.hardware.ui.UhfReadActivity;

import java.io.File;

public class SettingFragment
        extends BaseFragment<SettingPresenter>
        implements SettingView {
    /**
     * Request code for UhfReadActivity, matched in onActivityResult.
     */
    private static final int INTENT_FOR_UHF = 2;
    @BindView(R.id.hsVersion)
    HorizontalSelectItem hsVersion;
    @BindView(R.id.hsDeBug)
    View hsDeBug;
    @BindView(R.id.hsClear)
    HorizontalSelectItem hsClear;
    @BindView(R.id.swLoginState)
    Switch swLoginState;
    @BindView(R.id.tvEntName)
    TextView tvEntName;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.hsMyCard)
    HorizontalSelectItem hsMyCard;

    public static SettingFragment getInstance() {
        return new SettingFragment();
    }

    @Override
    protected boolean isAddStatusBar() {
        return false;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected boolean isNeedEventBus() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        setCacheSize();
        mvpPresenter.listMyCard();
    }

    @Override
    protected void initViewAndEvent() {
        swLoginState.setOnCheckedChangeListener((compoundButton, b) -> {
        });

        // The enterprise and user names come from SharedPreferences keys; a missing key shows as
        // empty text.
        String entName = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.SP_ENT_NAME", "");
        tvEntName.setText(entName);

        String userName = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.USER_NAME", "");
        tvUserName.setText(userName);
    }


    @OnClick({R.id.hsUpdatePwd,
            R.id.hsVersion, R.id.hsAboutWe,
            R.id.btnLoginout, R.id.hsScannerSetting, R.id.hsDeBug, R.id.hsClear, R.id.hsMyCard})
    protected void onClick(View view) {
        // Drops a click judged to be a repeat before any branch runs, so a double tap cannot open
        // two activities or dialogs.
        if (AntiShakeUtils.isInvalidClick(view))
            return;
        //修改密码
        if (view.getId() == R.id.hsUpdatePwd) {
            startActivity(new Intent(getContext(), UpdatePwdActivity.class));
        } else if (view.getId() == R.id.hsVersion) {
            startActivity(new Intent(getContext(), VersionActivity.class));
        } else if (view.getId() == R.id.hsAboutWe) {
            startActivity(new Intent(getContext(), AboutUsActivity.class));
        } else if (view.getId() == R.id.btnLoginout) {
            sureLoginOut();
        } else if (view.getId() == R.id.hsScannerSetting) {
            startActivity(new Intent(getActivity(), DeviceSettingActivity.class));
        } else if (view.getId() == R.id.hsDeBug) {
            startActivity(new Intent(getActivity(), DelBugActivity.class));
        } else if (view.getId() == R.id.hsClear) {
            // clear runs before setCacheSize, so the label shows the size left after cleaning.
            clear();
            ToastUtils.showShort("已清理");
            setCacheSize();
        } else if (view.getId() == R.id.hsMyCard) {
            //去绑定
            if (hsMyCard.getValue().contains("未绑定")) {
                startActivityForResult(new Intent(getActivity(), UhfReadActivity.class), INTENT_FOR_UHF);
            } else {
                new DefaultDialogBuilder(getContext())
                        .setDialogType("TITLE_ONLY")
                        .setTitle("确定解绑工牌吗？")
                        .setCustomizedNegativeButton(R.string.btn_text_cancel, (dialogView, dialog) -> dialog.dismiss())
                        .setCustomizedPositiveButton(R.string.btn_text_confirm, (dialogView, dialog) -> {
                            dialog.dismiss();
                            showLoadDialog("操作中，请稍后..");
                            mvpPresenter.unbindICCard();
                        })
                        .setOperateState(2)
                        .create()
                        .show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed read ends here without calling the presenter.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == INTENT_FOR_UHF) {
            final String icNo;
            // UhfReadActivity returns the card number under the "result" extra, and it is passed
            // unchanged to bindICCard.
            icNo = data.getStringExtra("result");
            showLoadDialog("操作中，请稍后..");
            mvpPresenter.bindICCard(icNo);
        }
    }

    /**
     * Deletes the internal cache, the internal files and the external cache through CleanUtils,
     * then runs DataCleanUtil's external-cache clean with this fragment's context.
     */
    private void clear() {
        //清理缓存
        CleanUtils.cleanInternalCache();
        //清理内部文件
        CleanUtils.cleanInternalFiles();
        //清理外部缓存
        CleanUtils.cleanExternalCache();
        DataCleanUtil.cleanExternalCache(getContext());
    }

    private void setCacheSize() {
        // Measures only the activity's internal cache directory and writes the size text into
        // hsClear. If measuring throws, the stack trace is printed and the previous value stays.
        File file = new File(getActivity().getCacheDir().getPath());
        try {
            hsClear.setValue(DataCleanUtil.getCacheSize(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 确认退出
     */
    private void sureLoginOut() {
        // Logout runs only from the confirm button, which dismisses the dialog first; cancel only
        // dismisses it.
        new DefaultDialogBuilder(getContext())
                .setDialogType("TITLE_ONLY")
                .setTitle(R.string.setting_loginout_confirm)
                .setCustomizedNegativeButton(R.string.btn_text_cancel, (view, dialog) -> dialog.dismiss())
                .setCustomizedPositiveButton(R.string.btn_text_confirm, (view, dialog) -> {
                    dialog.dismiss();
                    loginOut();
                })
                .setOperateState(2)
                .create()
                .show();
    }

    /**
     * 退出登录
     */
    private void loginOut() {
        //清除账号信息
        BaseApp.getInstance().setToken("");
        // The phone, password, enterprise id and remember flag must be read before SPUtils.clear
        // wipes every key. Only the phone and enterprise id are written back, and the password
        // only when remember was on. With remember off, for example, the next login finds the
        // phone filled in but no password.
        String phoneNum = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.USER_PHONE_NUM");
        String pwd = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.USER_PWD");
        String entId = SPUtils.getInstance().getString("SP_USER_ENT_ID");
        //记住密码是否被选中
        boolean isRemember = SPUtils.getInstance().getBoolean("cc.alvavia.erp.solidwaste.IS_REMEMBER_PWD");
        //清除SP
        SPUtils.getInstance().clear();

        //保存账号
        SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.USER_PHONE_NUM", phoneNum);
        SPUtils.getInstance().put("SP_USER_ENT_ID", entId);

        //记住密码被选中时保存密码
        if (isRemember) {
            SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.IS_REMEMBER_PWD", true);
            SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.USER_PWD", pwd);
        }

        //清理缓存
        clear();
        // Finishing every activity before navigating leaves the login route as the only screen, so
        // back cannot return to the logged-in pages.
        ActivityUtils.finishAllActivities();
        ARouter.getInstance().build("/base/LoginActivity").navigation();

    }

    @Override
    protected void initData() {
        // Checks once, when data is first loaded, whether a newer version exists;
        // showHasNewVersion then puts an icon on hsVersion.
        mvpPresenter.checkUpdateNew();
    }

    @Override
    protected SettingPresenter createPresenter() {
        return new SettingPresenter();
    }

    @Override
    public void setLoadingIndicator(final int active) {

    }

    @Override
    public void showHasNewVersion() {
        //有新的版本
        hsVersion.setRightIconImageViewRes(R.mipmap.ic_new_version);
    }

    @Override
    public void bindICCardSuccess(String icno) {
        hideLoadingDialog();
        ToastUtils.showShort("绑定成功！");
        hsMyCard.setValue("已绑定，点击解绑");
    }

    @Override
    public void onError(String errorMessage) {
        hideLoadingDialog();
        ToastUtils.showShort(errorMessage);
    }

    @Override
    public void unbindICCardSuccess() {
        hideLoadingDialog();
        ToastUtils.showShort("解绑成功！");
        hsMyCard.setValue("未绑定，点击绑卡");

    }

    @Override
    public void onListMyCardSuccess(IcCardEntity icCardEntity) {
        hideLoadingDialog();
        hsMyCard.setValue("已绑定，点击解绑");
    }
}
