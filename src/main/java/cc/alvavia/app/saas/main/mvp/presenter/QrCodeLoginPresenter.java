/*
 * Carries the two phone-side steps of QR-code login for a given uuid: appScanning reports that the
 * code was scanned, and appComfirmLogin confirms the login. Each goes through apiClient and
 * addSubscription, signals success to QrCodeLoginView without reading the response, and passes any
 * failure message to onError. Nothing here enforces the order of the two calls.
 */
package cc.alvavia.app.saas.main.mvp.presenter;

import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.main.model.service.MainService;
import cc.alvavia.app.saas.main.mvp.view.QrCodeLoginView;

public class QrCodeLoginPresenter extends BasePresenter<QrCodeLoginView> {
    /**
     * Any response that reaches onSuccess counts as scanned; the response entity is not inspected
     * here.
     */
    public void appScanning(String uuid) {
        addSubscription(apiClient.getService(MainService.class).appScanning(uuid), new BaseEmptyCallback<BaseResponseEntity>() {
            @Override
            public void onSuccess(BaseResponseEntity responseEntity) {
                mvpView.appScanningSuccess();
            }

            @Override
            public void onFailure(String msg) {
                mvpView.onError(msg);

            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void appComfirmLogin(String uuid) {
        addSubscription(apiClient.getService(MainService.class).appComfirmLogin(uuid), new BaseEmptyCallback<BaseResponseEntity>() {
            @Override
            public void onSuccess(BaseResponseEntity responseEntity) {
                mvpView.appComfirmLoginSuccess();
            }

            @Override
            public void onFailure(String msg) {
                mvpView.onError(msg);

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
