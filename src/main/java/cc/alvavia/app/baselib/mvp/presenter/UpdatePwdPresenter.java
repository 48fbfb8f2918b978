/*
 * Presenter for changing the password. It fills the phone field from shared preferences and
 * submits the old and new passwords through BaseService, then reports success or the error message
 * to UpdatePwdView.
 */
package cc.alvavia.app.baselib.mvp.presenter;

import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.model.servers.BaseService;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.baselib.mvp.view.UpdatePwdView;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;

public class UpdatePwdPresenter extends BasePresenter<UpdatePwdView> {

    public void getPhoneNum() {
        // Needs attachView to have run first, since mvpView is used without a check.
        mvpView.setPhoneMumInputText(SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.USER_PHONE_NUM"));
    }

    /**
     * Hashes both passwords, passing the new password's hash first and the old one second.
     */
    public void updatePwd(String oldPwd, String newPwd) {
        // 与登录一致，密码以MD5提交
        addSubscription(apiClient.getService(BaseService.class).changePassWord(
                EncryptUtils.encryptMD5ToString(newPwd), EncryptUtils.encryptMD5ToString(oldPwd)),
                new BaseEmptyCallback<BaseResponseEntity>() {
                    @Override
                    public void onSuccess(BaseResponseEntity result) {
                        mvpView.onUpdatePwdScucess();
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.onError(msg);
                    }

                    // Nothing needs undoing when the call ends.
                    @Override
                    public void onFinish() {
                    }
                });
    }
}
