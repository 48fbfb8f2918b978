/*
 * Callbacks for QR login: scan accepted, login confirmed, or an error message.
 */
package cc.alvavia.app.saas.main.mvp.view;

public interface QrCodeLoginView {

    void appScanningSuccess();

    void appComfirmLoginSuccess();

    void onError(String msg);
}
