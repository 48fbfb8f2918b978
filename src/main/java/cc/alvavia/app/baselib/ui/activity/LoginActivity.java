/*
 * Login screen that checks the account field, the password field and the privacy-consent box, then
 * hands the credentials to LoginPresenter. The presenter answers through the LoginView callbacks:
 * loading state, button state, the stored account and password, and success or failure. On start
 * it clears the push alias and badge when a push app key is configured. It also restores the
 * remember-password box from the presenter and pre-ticks consent for anyone whose SP_LOGIN_FIRST
 * flag was cleared by an earlier login. On success it clears that flag, wipes caches and internal
 * files, closes every activity and routes to the main screen.
 */
package cc.alvavia.app.baselib.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.alvavia.app.baselib.constant.AppConfig;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.mvp.presenter.LoginPresenter;
import cc.alvavia.app.baselib.mvp.view.LoginView;
import cc.alvavia.app.baselib.ui.dialog.CustomizedProgressDialog;
import cc.alvavia.app.baselib.utils.MyStringUtils;
import cc.alvavia.app.baselib.utils.RouterUtils;
import cc.alvavia.app.saas.R;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView, CompoundButton.OnCheckedChangeListener {

    @BindView(cc.alvavia.app.baselib.R.id.et_userName)
    EditText etUserName;
    @BindView(cc.alvavia.app.baselib.R.id.et_pwd)
    EditText etPwd;
    @BindView(cc.alvavia.app.baselib.R.id.btn_login)
    TextView btnLogin;

    @BindView(cc.alvavia.app.baselib.R.id.cb_pwdSee)
    CheckBox cbPwdSee;

    @BindView(cc.alvavia.app.baselib.R.id.rememberPasswordCb)
    CheckBox rememberPasswordCb;
    @BindView(cc.alvavia.app.baselib.R.id.rbCheck)
    CheckBox rbCheck;
    /**
     * Created in initViewAndEvent and shown or dismissed only through setLoadingIndicator.
     */
    private CustomizedProgressDialog progressDialog;
    @BindView(R.id.ivClear)
    ImageView ivClear;

    @Override
    protected int getContentViewLayoutId() {
        return cc.alvavia.app.baselib.R.layout.base_activity_login;
    }

    @Override
    protected void initViewAndEvent() {
        BarUtils.setStatusBarLightMode(this, false);
        //清除极光推送消息
        if (!StringUtils.isEmpty(MyStringUtils.getManifestPlaceholder("JPUSH_APPKEY"))) {
            // The sequence argument is the current time in milliseconds truncated to int, so it
            // varies from call to call.
            JPushInterface.setAlias(this, (int) System.currentTimeMillis(), ""); // 设置别名为""，即清除极光不显示消息
            JPushInterface.setBadgeNumber(this, 0); // 清除角标
        }
        setTitleText(getString(cc.alvavia.app.baselib.R.string.login_activity_login));
        setBtnBackShow(false);
        cbPwdSee.setOnCheckedChangeListener(this);
        progressDialog = new CustomizedProgressDialog(this);
        // Restores the remember-password choice; setPwdInputText reads this box to decide whether
        // to fill in the stored password.
        rememberPasswordCb.setChecked(mvpPresenter.isRememberPwd());
        // Defaults to true when the flag was never written, so a fresh install starts with consent
        // unticked; loginSuccess writes false.
        boolean first = SPUtils.getInstance("SP_LOAD_NAME").getBoolean("SP_LOGIN_FIRST", true);
        //根据是否第一次登录 设置复选框隐私协议是否选中
        rbCheck.setChecked(!first);

        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            // Runs after every change, including setText from setPhoneMumInputText and from the
            // clear button, so the clear icon also follows programmatic fills.
            @Override
            public void afterTextChanged(Editable editable) {
                //当账号输入框中果不为空的时候，显示图标，否则，隐藏
                ivClear.setVisibility(StringUtils.isEmpty(etUserName.getText()) ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Each click is dispatched by view id; an id with no matching branch does nothing.
     */
    @OnClick({cc.alvavia.app.baselib.R.id.btn_login, cc.alvavia.app.baselib.R.id.ivClear, cc.alvavia.app.baselib.R.id.tvPrivacy, cc.alvavia.app.baselib.R.id.constraintLayout})
    protected void onClick(View v) {
        if (v.getId() == cc.alvavia.app.baselib.R.id.btn_login) { //登录
            String pwd = etPwd.getText().toString();
            String userName = etUserName.getText().toString();
            // checkInput stops at the first failing check, so a tap shows at most one tip.
            if (checkInput(userName, pwd)) {
                doLogin(userName, pwd);
            }
        } else if (v.getId() == cc.alvavia.app.baselib.R.id.tvPrivacy) {//隐私协议
            Intent intent = new Intent();
            try {
                // The web view screen is looked up by class name at runtime, so this library
                // compiles without it; if the class cannot be loaded, the exception is printed and
                // nothing opens.
                intent.setClass(this, Class.forName("cc.alvavia.app.saas.main.ui.activity.WebViewActivity"));
                intent.putExtra("INTENT_WEB_IS_NEED_TITLE", true);
                intent.putExtra("INTENT_WEB_URL", AppConfig.PRIVACY_URL);
                intent.putExtra("INTENT_WEB_TITLE", "隐私协议");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v.getId() == cc.alvavia.app.baselib.R.id.ivClear) {//清除账号
            etUserName.setText("");
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Switches between visible and masked password text; changing the input type can move the
        // cursor, so the next line puts it back at the end.
        etPwd.setInputType(b ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etPwd.setSelection(etPwd.getText().toString().length());
    }

    /**
     * 登录请求
     *
     * @param userName
     * @param pwd
     */
    private void doLogin(String userName, String pwd) {
        // The remember-password choice is passed as it stands at the moment of the tap.
        mvpPresenter.doLogin(userName, pwd, rememberPasswordCb.isChecked());
    }

    /**
     * 检查输入值是否合法
     *
     * @param userName
     * @param pwd
     * @return
     */
    private boolean checkInput(String userName, String pwd) {
        // An empty username is checked first, so with both fields blank only the username tip
        // appears.
        if (StringUtils.isEmpty(userName)) {
            ToastUtils.showShort(cc.alvavia.app.baselib.R.string.login_activity_empty_username_tips);
            return false;
        }

        if (StringUtils.isEmpty(pwd)) {
            ToastUtils.showShort(cc.alvavia.app.baselib.R.string.login_activity_empty_pwd_tips);
            return false;
        }

        // Reached only with both fields filled; the result then depends on the consent box alone,
        // which shows its own tip when unticked.
        return isPrivacyChecked();
    }

    /**
     * 是否已勾选同意隐私协议（未勾选时提示）
     */
    protected boolean isPrivacyChecked() {
        if (!rbCheck.isChecked())
            ToastUtils.showShort(cc.alvavia.app.baselib.R.string.login_activity_privacy_tips);
        return rbCheck.isChecked();
    }

    @Override
    protected void initData() {
        // Asks the presenter for the stored account and password; they come back through
        // setPhoneMumInputText and setPwdInputText.
        mvpPresenter.getPhoneNumAndPwd();
    }

    @Override
    protected boolean isNeedTitleBar() {
        return false;
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void loginSuccess() {
        //登录成功后置为非第一次
        SPUtils.getInstance("SP_LOAD_NAME").put("SP_LOGIN_FIRST", false);
        // Internal cache, internal files and external cache are all removed on every successful
        // login.
        CleanUtils.cleanInternalCache();
        CleanUtils.cleanInternalFiles();
        CleanUtils.cleanExternalCache();
        // Closes every open activity, including this one, before opening the main screen.
        ActivityUtils.finishAllActivities();
        RouterUtils.toMainActivity();
        finish();

    }

    @Override
    public void loginFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void setLoginBtnState(String text, boolean clickable) {
        btnLogin.setText(text);
        btnLogin.setClickable(clickable);
    }

    /**
     * Any state other than View.VISIBLE or View.INVISIBLE, such as View.GONE, matches no case and
     * leaves the dialog as it is.
     */
    @Override
    public void setLoadingIndicator(int state) {//0:显示  4:隐藏
        switch (state) {
            case View.VISIBLE:
                progressDialog.show();
                break;
            case View.INVISIBLE:
                progressDialog.dismiss();
                break;
        }
    }

    @Override
    public void setPwdInputText(String pwd) {
        // The stored password is filled in only while remember-password is ticked; otherwise the
        // field is left unchanged.
        if (rememberPasswordCb.isChecked()) {
            etPwd.setText(pwd);
        }
    }

    @Override
    public void setPhoneMumInputText(String phoneNum) {
        etUserName.setText(phoneNum);
    }

    @Override
    protected boolean isNeedStatusBar() {
        return false;
    }
}
