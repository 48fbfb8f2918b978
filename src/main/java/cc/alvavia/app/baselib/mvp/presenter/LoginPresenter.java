/*
 * Handles sign-in either by phone number and password or by IC card number and device number. On
 * success it stores the session: the token and user go to the app object and to SharedPreferences,
 * along with the phone number, the enterprise data and, when requested, the password encrypted
 * with a local RSA public key. getPhoneNumAndPwd reads these values back, decrypting the password
 * with the matching private key, to prefill the login form.
 */
package cc.alvavia.app.baselib.mvp.presenter;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.constant.EncryptionKeyConstants;
import cc.alvavia.app.baselib.model.entity.UserInfoEntity;
import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.model.servers.BaseService;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.baselib.mvp.view.LoginView;
import cc.alvavia.app.baselib.utils.RsaUtils;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;

import java.util.List;

public class LoginPresenter extends BasePresenter<LoginView> {

    public void doLogin(final String phoneNum, final String password, final boolean isSavePwd) {
        // The request carries the current time in milliseconds, as a string.
        final String timestamp = "" + System.currentTimeMillis();

        // The button is disabled and relabelled while the request runs; onFinish restores its
        // label and enables it.
        mvpView.setLoginBtnState(Utils.getApp().getString(R.string.login_activity_btn_logging), false);
        mvpView.setLoadingIndicator(0);
        // Only the MD5 hex string of the password is sent, while the plain password is kept for
        // saveUserInfo.
        final String passwordMD5 = EncryptUtils.encryptMD5ToString(password);
        addSubscription(apiClient.getService(BaseService.class).login(timestamp, phoneNum, passwordMD5),
                new BaseEmptyCallback<BaseResponseEntity<UserInfoEntity>>() {
                    @Override
                    public void onSuccess(BaseResponseEntity<UserInfoEntity> userInfoEntityBaseResponseEntity) {
                        saveUserInfo(phoneNum, password, userInfoEntityBaseResponseEntity.getObj(), userInfoEntityBaseResponseEntity.getData(), isSavePwd);
                        mvpView.loginSuccess();
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.loginFail(msg);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.setLoginBtnState(BaseApp.getInstance().getString(R.string.login_activity_login), true);
                        mvpView.setLoadingIndicator(4);
                    }
                }
        );

    }

    public void loginByIC(final String icNo, final String deviceNo) {
        addSubscription(apiClient.getService(BaseService.class).loginByIC(icNo, deviceNo),
                new BaseEmptyCallback<BaseResponseEntity<UserInfoEntity>>() {
                    @Override
                    public void onSuccess(BaseResponseEntity<UserInfoEntity> userInfoEntityBaseResponseEntity) {
                        // Card login passes an empty phone number and password with isSavePwd
                        // false, so the stored phone number becomes empty and the remember flag
                        // false; a password stored by an earlier login is left in place.
                        saveUserInfo("", "", userInfoEntityBaseResponseEntity.getObj(), userInfoEntityBaseResponseEntity.getData(), false);
                        mvpView.loginSuccess();
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.loginFail(msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                }
        );
    }

    /**
     * obj is the signed-in user and data the list of enterprises; userInfoEntity must be non-null,
     * because its token is read first.
     */
    private void saveUserInfo(String phoneNum, String password, UserInfoEntity userInfoEntity, List<UserInfoEntity> userEntis, boolean isSavePwd) {
        BaseApp.getInstance().setToken(userInfoEntity.getToken());
        BaseApp.getInstance().setUser(userInfoEntity);
        if (isSavePwd) {
            String encryptedPwd = RsaUtils.encrypt(password, EncryptionKeyConstants.LOCAL_PUBLIC_KEY);
            // Only the RSA-encrypted form is stored, made with the public key; getPhoneNumAndPwd
            // decrypts it with the private key.
            SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.USER_PWD", encryptedPwd);
        }
        SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.IS_REMEMBER_PWD", isSavePwd);
        SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.USER_PHONE_NUM", phoneNum);
        SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.TOKEN", userInfoEntity.getToken());
        SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.SP_ENT_NAME", userInfoEntity.getOrgName());
        SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.USER_NAME", userInfoEntity.getUserName());
        // Stored under this key exactly as written, without the prefix the other keys use.
        SPUtils.getInstance().put("SP_USER_ENT_ID", userInfoEntity.getOrgId());
        SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.SP_USER_INFO", GsonUtils.toJson(userInfoEntity));
        // the enterprises of a user who belongs to more than one; the home tab's switch lists them
        if (userEntis == null || userEntis.isEmpty()) {
            // Removing the key when the list is null or empty stops an earlier user's list from
            // surviving this login.
            SPUtils.getInstance().remove("cc.alvavia.erp.solidwaste.SP_USER_ENTIS");
        } else {
            SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.SP_USER_ENTIS", GsonUtils.toJson(userEntis));
        }
    }

    /**
     * 获取本地存储的手机号码和密码
     */
    public void getPhoneNumAndPwd() {
        String encryptedPwd = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.USER_PWD");
        String phoneNum = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.USER_PHONE_NUM");
        // Each field is filled only when its stored value, and for the password also its decrypted
        // value, is non-empty.
        if (!StringUtils.isEmpty(encryptedPwd)) {
            String decryptedPwd = RsaUtils.dencrypt(encryptedPwd, EncryptionKeyConstants.LOCAL_PRIVATE_KEY);
            if (!StringUtils.isEmpty(decryptedPwd)) {
                mvpView.setPwdInputText(decryptedPwd);
            }
        }
        if (!StringUtils.isEmpty(phoneNum)) {
            mvpView.setPhoneMumInputText(phoneNum);
        }
    }

    /**
     * 判断是否记住了密码
     */
    public boolean isRememberPwd() {
        // SPUtils returns false when the key has never been written, as before the first login.
        return SPUtils.getInstance().getBoolean("cc.alvavia.erp.solidwaste.IS_REMEMBER_PWD");
    }
}
