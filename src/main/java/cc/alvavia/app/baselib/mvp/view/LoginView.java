/*
 * Login screen contract: outcome callbacks, login button text and clickability, and prefilled
 * password and phone fields.
 */
package cc.alvavia.app.baselib.mvp.view;

import cc.alvavia.app.baselib.mvp.base.BaseView;

public interface LoginView extends BaseView {
    void loginSuccess();

    void loginFail(String msg);

    void setLoginBtnState(String text, boolean clickable);

    void setPwdInputText(String pwd);

    void setPhoneMumInputText(String phoneNum);
}
