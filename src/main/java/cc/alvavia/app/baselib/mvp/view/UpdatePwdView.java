/*
 * Callbacks that UpdatePwdPresenter drives: success, error message and the prefilled phone number.
 */
package cc.alvavia.app.baselib.mvp.view;

public interface UpdatePwdView {
    void onUpdatePwdScucess();

    void onError(String msg);

    void setPhoneMumInputText(String phoneNum);
}
