/*
 * Shows the scan fragment that ScanCodeFactory picks, after camera permission is granted unless
 * the scanner is a gun. Results arrive through the AnalyzeCallback methods. Success and failure
 * both end in sendResult, which reports once and closes the screen.
 */
package cc.alvavia.app.saas.main.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import cc.alvavia.app.baselib.model.entity.ScannerResultEvent;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.R;

import com.alvavia.hardware.scan.ScanCodeFactory;
import com.alvavia.hardware.scan.fragment.BaseSacnCodeFragment;
import com.alvavia.hardware.scan.zxing.core.CodeUtils;
import com.blankj.utilcode.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫一扫：按设备设置的扫码方式（摄像头/扫描枪/UHF）扫码。
 * 带 INTENT_REQUEST_ID 启动时以 ScannerResultEvent 发回结果，同时以 result_string 作为页面结果返回。
 */
public class AllRoundScannerActivity extends BaseActivity<BasePresenter> implements CodeUtils.AnalyzeCallback {
    /**
     * Request code for the camera permission, the only permission this screen asks for.
     */
    private static final int REQUEST_CAMERA = 1;
    private BaseSacnCodeFragment scanFragment;
    /**
     * Set on the first result so that later callbacks are ignored.
     */
    private boolean done;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_all_round_scanner;
    }

    @Override
    protected void initViewAndEvent() {
        setTitleText(R.string.hw_scan_title);
        scanFragment = ScanCodeFactory.getScanCodeFrame(this);
        // A scanner gun needs no camera, so it is shown at once without asking.
        if (scanFragment.isGun || ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            showScanner();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    protected void initData() {
    }

    private void showScanner() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_zxing_container, scanFragment).commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which Android gives when the request is interrupted, counts as a
        // denial and closes the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showScanner();
        } else {
            ToastUtils.showShort("需要摄像头权限才能扫码");
            finish();
        }
    }

    @Override
    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
        sendResult(true, result);
    }

    @Override
    public void onAnalyzeFailed() {
        // A failed analysis is reported as a cancel with a null code.
        sendResult(false, null);
    }

    private void sendResult(boolean success, String code) {
        // Without this guard, a second callback would post a second event and set the result again
        // after finish.
        if (done) {
            return;
        }
        done = true;
        // -1 means the caller passed no request id, so no event is posted; a caller that passes -1
        // itself gets no event either.
        long requestId = getIntent().getLongExtra("INTENT_REQUEST_ID", -1);
        if (requestId != -1) {
            EventBus.getDefault().post(new ScannerResultEvent(requestId, success, code));
        }
        // The code extra is set even on a cancel, where it is null.
        setResult(success ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra(CodeUtils.RESULT_STRING, code));
        finish();
    }
}
