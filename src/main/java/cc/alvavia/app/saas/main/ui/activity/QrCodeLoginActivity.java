/*
 * Confirms a QR-code login for the user whose phone number is stored locally. initData passes the
 * scanned code to the presenter's appScanning, and the result comes back through
 * appScanningSuccess or onError. The confirm button then sends the same code to appComfirmLogin,
 * and appComfirmLoginSuccess closes the screen. Errors from either call are written to tvMsg, and
 * the expired-code message also hides the confirm button so the code cannot be retried.
 */
package cc.alvavia.app.saas.main.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.utils.MyStringUtils;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.mvp.presenter.QrCodeLoginPresenter;
import cc.alvavia.app.saas.main.mvp.view.QrCodeLoginView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

public class QrCodeLoginActivity extends BaseActivity<QrCodeLoginPresenter> implements QrCodeLoginView {


    @BindView(R.id.tvAccount)
    TextView tvAccount;
    @BindView(R.id.btnSure)
    View btnSure;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.tvIpInfp)
    TextView tvIpInfp;
    private String qrCode;

    @Override
    protected void initViewAndEvent() {
        //获取本地保存用户的手机号码
        String phone = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.USER_PHONE_NUM");
        // The stored phone number is masked by its length. With 11 or more characters it passes 3
        // and length-3 to getStarString, so an 11-digit number gives 3 and 8. With 6 to 10
        // characters it passes 2 and length-2, and anything shorter is shown as is.
        if (phone.length() >= 11) {
            tvAccount.setText(MyStringUtils.getStarString(phone, 3, phone.length() - 3));
        } else if (phone.length() >= 6) {
            tvAccount.setText(MyStringUtils.getStarString(phone, 2, phone.length() - 2));
        } else {
            tvAccount.setText(phone);
        }
    }

    @Override
    protected void initData() {
        qrCode = getIntent().getStringExtra("INTENT_QR_LOGIN_CODE");
        // qrCode is kept in a field because the confirm click sends the same value again.
        mvpPresenter.appScanning(qrCode);
    }

    @Override
    protected QrCodeLoginPresenter createPresenter() {
        return new QrCodeLoginPresenter();
    }


    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_qr_code_login;
    }

    @Override
    public void appComfirmLoginSuccess() {
        hideLoadingDialog();
        finish();
        tvMsg.setText("");
    }

    @Override
    public void onError(String serverError) {
        hideLoadingDialog();
        ToastUtils.showShort(serverError);
        // Only this exact server text hides the confirm button; other errors leave it usable.
        if ("二维码已失效！".equals(serverError)) {
            btnSure.setVisibility(View.GONE);
        }
        tvMsg.setText(serverError);

    }

    @Override
    public void appScanningSuccess() {
        hideLoadingDialog();
        tvMsg.setText("");
    }

    @OnClick({R.id.btnSure, R.id.tvCancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSure:
                mvpPresenter.appComfirmLogin(qrCode);
                break;
            case R.id.tvCancel:
                finish();
                break;
            default:
                break;
        }
    }
}
