/*
 * Screen for changing the login password. On load it asks the presenter for the account's phone
 * number and shows it partly masked. On confirm it validates the three password fields and asks
 * the user to confirm in a dialog, then hands the old and new passwords to the presenter. The
 * presenter answers through onUpdatePwdScucess or onError; a loading dialog is shown from
 * submitting until either callback, and each callback hides it.
 */
package cc.alvavia.app.baselib.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.R2;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.mvp.presenter.UpdatePwdPresenter;
import cc.alvavia.app.baselib.mvp.view.UpdatePwdView;
import cc.alvavia.app.baselib.ui.dialog.DefaultDialogBuilder;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * 修改密码
 */
public class UpdatePwdActivity extends BaseActivity<UpdatePwdPresenter>
        implements UpdatePwdView {
    /**
     * Minimum length of the new password after trimming: six characters pass, five fail.
     */
    private static final int PWD_MIN_COUNT = 6;
    /**
     * Phone numbers at least this long keep three characters unmasked at each end; those from the
     * next limit up to this one keep two.
     */
    private static final int PHOME_COUNT_MAX = 11;
    private static final int PHOME_COUNT_MIN = 6;
    /**
     * 登录账号
     */
    @BindView(R2.id.tvLoginName)
    TextView tvLoginName;
    @BindView(R2.id.tvOldPwd)
    EditText tvOldPwd;
    @BindView(R2.id.tvNewPwd)
    EditText tvNewPwd;
    @BindView(R2.id.tvNewPwdConfirm)
    EditText tvNewPwdConfirm;
    @BindView(R2.id.llOldPwd)
    LinearLayout llOldPwd;
    @BindView(R2.id.llNewPwd)
    LinearLayout llNewPwd;
    @BindView(R2.id.llNewPwdConfirm)
    LinearLayout llNewPwdConfirm;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_update_pwd;
    }

    @Override
    protected void initViewAndEvent() {
        setTitleText(R.string.update_pwd_title);
    }

    @Override
    protected UpdatePwdPresenter createPresenter() {
        return new UpdatePwdPresenter();
    }

    @Override
    protected void initData() {
        // The number arrives later through setPhoneMumInputText.
        mvpPresenter.getPhoneNum();
    }

    @OnClick({R2.id.btnConfirm})
    public void onClick(View view) {
        // The confirmation dialog opens only when every field passes check().
        if (view.getId() == R.id.btnConfirm && check()) {
            sureDialog();
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing a toast and
     * shaking the row that holds the bad field for 700 ms. The confirm field is compared only
     * after both new fields are non-empty and the new password is long enough. Values are trimmed
     * first, so input of only spaces counts as empty.
     */
    private boolean check() {
        String oldPwd = tvOldPwd.getText().toString().trim();
        String newPwd = tvNewPwd.getText().toString().trim();
        String newRePwd = tvNewPwdConfirm.getText().toString().trim();
        if (StringUtils.isEmpty(oldPwd)) {
            ToastUtils.showShort(getString(R.string.update_pwd_old_pwd_hide));
            YoYo.with(Techniques.Shake).duration(700).playOn(llOldPwd);
            return false;
        }
        if (StringUtils.isEmpty(newPwd)) {
            ToastUtils.showShort(getString(R.string.update_pwd_new_pwd_hide));
            YoYo.with(Techniques.Shake).duration(700).playOn(llNewPwd);
            return false;
        }
        if (newPwd.length() < PWD_MIN_COUNT) {
            ToastUtils.showShort("密码长度过短");
            YoYo.with(Techniques.Shake).duration(700).playOn(llNewPwd);
            return false;
        }
        if (StringUtils.isEmpty(newRePwd)) {
            ToastUtils.showShort(getString(R.string.update_pwd_new_pwd_hide));
            YoYo.with(Techniques.Shake).duration(700).playOn(llNewPwdConfirm);
            return false;
        }
        // Both values are trimmed, so "abc123 " and "abc123" match.
        if (!newPwd.equals(newRePwd)) {
            ToastUtils.showShort("两次输入密码不一致");
            YoYo.with(Techniques.Shake).duration(700).playOn(llNewPwdConfirm);
            return false;
        }
        return true;
    }

    /**
     * 提交前提示
     */
    private void sureDialog() {
        new DefaultDialogBuilder(this)
                .setDialogType("TITLE_ONLY")
                .setTitle("确认修改密码吗？")
                .setCustomizedNegativeButton(R.string.btn_text_cancel,(view, dialog) -> {
                    dialog.dismiss();
                })
                .setCustomizedPositiveButton( R.string.btn_text_confirm,(view, dialog) -> {
                    dialog.dismiss();
                    doSubmit();
                })
                .setOperateState(2)
                .create().show();
    }

    private void doSubmit() {
        String oldPwd = tvOldPwd.getText().toString().trim();
        String newPwd = tvNewPwd.getText().toString().trim();
        showLoadDialog(getString(R.string.state_submiting));
        mvpPresenter.updatePwd(oldPwd, newPwd);
    }

    @Override
    public void onUpdatePwdScucess() {
        hideLoadingDialog();
        new DefaultDialogBuilder(this)
                .setDialogType("TITLE_ONLY")
                .setTitle("修改成功")
                .setCustomizedPositiveButton((view, dialog) -> {
                    // The screen closes only when the user taps the success dialog's button.
                    finish();
                })
                .create().show();
    }

    @Override
    public void onError(String msg) {
        hideLoadingDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    public void setPhoneMumInputText(String phoneNum) {
        // For example "13812345678" (length 11) masks indexes 3 to 7 and shows "138*****678", and
        // the 8-character "12345678" keeps two at each end as "12****78". Anything under six
        // characters is shown unmasked. A non-null number is expected.
        if (phoneNum.length() >= PHOME_COUNT_MAX) {//大于等于11
            tvLoginName.setText(getStarString(phoneNum, 3, phoneNum.length() - 3));
        } else if (phoneNum.length() >= PHOME_COUNT_MIN) {//大于等于6,小于11
            tvLoginName.setText(getStarString(phoneNum, 2, phoneNum.length() - 2));
        } else {
            tvLoginName.setText(phoneNum);
        }
    }

    /**
     * Replaces each character from startLength up to, but not including, endLength with an
     * asterisk and keeps the rest. Out-of-range indexes, or a start not before the end, return the
     * input unchanged, so the result always has the input's length.
     */
    public static String getStarString(String str, int startLength, int endLength) {
        if (startLength >= str.length() || startLength < 0 || endLength > str.length() ||
                endLength < 0) {
            return str;
        }
        if (startLength >= endLength) {
            return str;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = startLength; i < endLength; i++) {
            sb.append("*");
        }
        return str.substring(0, startLength)
                + sb.toString() + str.substring(endLength, str.length());
    }
}
