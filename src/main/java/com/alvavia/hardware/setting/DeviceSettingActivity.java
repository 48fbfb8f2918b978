/*
 * Shows a settings screen for choosing the scanner, printer, print mode, push and NFC options, and
 * stores them in the shared DeviceSetting instance. onCreate styles the status bar, binds the
 * views, hides scanner options that the device model does not match, attaches the radio-group
 * listeners, and then fills the controls from the stored settings. The listeners only copy each
 * choice into the int fields on this activity. Nothing is written back until the save button
 * passes its check, so leaving through the back button discards any changes.
 */
package com.alvavia.hardware.setting;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.alvavia.hardware.R;
import com.alvavia.hardware.print.protocol.ScannerType;
import com.alvavia.hardware.setting.entity.DeviceSetting;

public class DeviceSettingActivity extends AppCompatActivity {
    private int scanType; //扫码枪类型,0-默认摄像头，1-M698扫描枪，2-SC55扫描枪

    private int printerType; //打印机类型，1-思普瑞蓝牙打印机，2-加博云打印服务

    /**
     * Print mode 0 or 1 from the radio group; it keeps a loaded value such as the default 2 until
     * the user picks a button.
     */
    private int printModel;

    /**
     * NFC choice held as 1 or 0 and turned into a boolean only when saved.
     */
    private int isNfc;

    /**
     * Push choice as 1 or 0; the stored default is 1.
     */
    private int isPush;

    private RadioGroup rgScanType;

    private RadioGroup rgPrinterType;

    private TextView tvCloudServiceDeviceNo;

    /**
     * Cloud printer device number input, shown only while printerType is 2.
     */
    private EditText erCloudServiceDeviceNo;

    private RadioGroup rgPrintModel;

    private TextView tvTitle;

    private RadioGroup rgPush;

    private RadioGroup rgNfc;






    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightModeWhite();
        setContentView(R.layout.activity_device_setting);
        initView();
        // Listeners are attached before updateView, so its setChecked calls also run them; they
        // write the same values updateView has just loaded and set the cloud field's visibility to
        // match.
        initEvent();
        updateView();
    }


    /**
     * 状态栏字体颜色（黑、白）切换
     */
    protected void setLightModeWhite() {
        // The status bar colour and the light-status flag need API 23; on older versions the bar
        // is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorTopNavigationBg));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // The previous line always asks for dark icons; this recomputes the flag so dark icons
            // stay only when the bar colour equals white, otherwise BarUtils clears it.
            boolean isLight = (getResources().getColor(R.color.colorTopNavigationBg) == getResources().getColor(R.color.colorWhite));
            BarUtils.setStatusBarLightMode(getWindow(), isLight);
        }
    }

    private void initView() {
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getTitle());
        rgScanType = findViewById(R.id.rgScanType);
        rgPrinterType = findViewById(R.id.rgPrinterType);
        tvCloudServiceDeviceNo = findViewById(R.id.tvCloudServiceDeviceNo);
        erCloudServiceDeviceNo = findViewById(R.id.erCloudServiceDeviceNo);
        rgPrintModel = findViewById(R.id.rgPrintModel);
        rgPush = findViewById(R.id.rgPush);
        rgNfc = findViewById(R.id.rgNfc);

        //目前不同设备支持的扫码枪是确定的，有的设备不支持扫码枪扫码
        if (DeviceUtils.getModel().toUpperCase().contains(DeviceSetting.M698)) {
            // The model name is upper-cased before matching and M698 is tested first, so a model
            // containing both M698 and SC lands here, leaving camera and M698.
            findViewById(R.id.scanType_GUN_SC55).setVisibility(View.GONE);
        } else if (DeviceUtils.getModel().toUpperCase().contains(DeviceSetting.SD55) ||
                DeviceUtils.getModel().toUpperCase().contains(DeviceSetting.SC55)) {
            // A model containing SD or SC anywhere, for example "XSC1", keeps camera and SC55
            // only.
            findViewById(R.id.scanType_GUN_M698).setVisibility(View.GONE);
        } else {
            // Any other model offers only the camera option.
            findViewById(R.id.scanType_GUN_SC55).setVisibility(View.GONE);
            findViewById(R.id.scanType_GUN_M698).setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        findViewById(R.id.btnSave).setOnClickListener(v -> checkAndDave());
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        // Each id maps to a ScannerType constant; an id that matches none leaves scanType
        // unchanged.
        rgScanType.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.scanType_CAMERA) {
                scanType = ScannerType.CAMERA;
            } else if (checkedId == R.id.scanType_GUN_M698) {
                scanType = ScannerType.GUN_M698;
            } else if (checkedId == R.id.scanType_GUN_SC55) {
                scanType = ScannerType.GUN_SC55;
            }
        });

        // Choosing type 2 reveals the cloud device number label and input; type 1 hides them
        // again, though their text is kept.
        rgPrinterType.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.printerType_SPRIT_BT) {
                printerType = 1;
                tvCloudServiceDeviceNo.setVisibility(View.GONE);
                erCloudServiceDeviceNo.setVisibility(View.GONE);
            } else if (checkedId == R.id.printerType_JIA_BO_CLOUD) {
                printerType = 2;
                tvCloudServiceDeviceNo.setVisibility(View.VISIBLE);
                erCloudServiceDeviceNo.setVisibility(View.VISIBLE);
            }
        });

        rgPrintModel.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.printModel_0) {
                printModel = 0;
            } else if (checkedId == R.id.printModel_1) {
                printModel = 1;
            }
        });

        rgPush.setOnCheckedChangeListener(((group, checkedId) -> {
            if (checkedId == R.id.rgPush_1) {
                isPush = 1;
            } else if (checkedId == R.id.rgPush_0) {
                isPush = 0;
            }
        }));

        rgNfc.setOnCheckedChangeListener(((group, checkedId) -> {
            if (checkedId == R.id.rgNfc_1) {
                isNfc = 1;
            } else if (checkedId == R.id.rgNfc_0) {
                isNfc = 0;
            }
        }));
    }

    /**
     * Saves only when the printer type is not 2 or the cloud number is non-empty. Each
     * DeviceSetting setter writes through to preferences, and the cloud number is saved even when
     * the field is hidden.
     */
    private void checkAndDave() {
        if (printerType == 2
                && StringUtils.isEmpty(erCloudServiceDeviceNo.getText().toString())) {
            // The screen stays open so the user can fill in the number.
            ToastUtils.showShort("请输入佳博打印机编号");

        } else {
            DeviceSetting.getInstance().setScanType(scanType);
            DeviceSetting.getInstance().setPrinterType(printerType);
            DeviceSetting.getInstance().setPrintModel(printModel);
            DeviceSetting.getInstance().setIsPush(isPush);
            // Only the value 1 maps to true.
            DeviceSetting.getInstance().setOpenNfc(isNfc == 1);
            DeviceSetting.getInstance().setCloudServiceDeviceNo(erCloudServiceDeviceNo.getText().toString());
            // Closing happens only after every setting has been written.
            finish();
        }
    }

    private void updateView() {
        // The DeviceSetting getters fill in and persist defaults on first run, so these are never
        // the -1 sentinels.
        scanType = DeviceSetting.getInstance().getScanType();
        printerType = DeviceSetting.getInstance().getPrinterType();
        String cloudServiceDeviceNo = DeviceSetting.getInstance().getCloudServiceDeviceNo();
        erCloudServiceDeviceNo.setText(cloudServiceDeviceNo);
        printModel = DeviceSetting.getInstance().getPrintModel();
        isPush = DeviceSetting.getInstance().getIsPush();
        isNfc = DeviceSetting.getInstance().isOpenNfc() ? 1 : 0;
        // A stored type whose button initView hid is still checked here, though the button stays
        // hidden.
        if (scanType == ScannerType.CAMERA) {
            ((RadioButton) findViewById(R.id.scanType_CAMERA)).setChecked(true);
        } else if (scanType == ScannerType.GUN_M698) {
            ((RadioButton) findViewById(R.id.scanType_GUN_M698)).setChecked(true);
        } else if (scanType == ScannerType.GUN_SC55) {
            ((RadioButton) findViewById(R.id.scanType_GUN_SC55)).setChecked(true);
        }

        // Mirrors the printer listener so the cloud field's visibility is correct even before any
        // listener fires.
        if (printerType == 1) {
            ((RadioButton) findViewById(R.id.printerType_SPRIT_BT)).setChecked(true);
            tvCloudServiceDeviceNo.setVisibility(View.GONE);
            erCloudServiceDeviceNo.setVisibility(View.GONE);
        } else if (printerType == 2) {
            ((RadioButton) findViewById(R.id.printerType_JIA_BO_CLOUD)).setChecked(true);
            tvCloudServiceDeviceNo.setVisibility(View.VISIBLE);
            erCloudServiceDeviceNo.setVisibility(View.VISIBLE);
        }

        // With the default print mode 2, neither button matches, so none is checked and printModel
        // stays 2 until the user chooses.
        if (printModel == 0) {
            ((RadioButton) findViewById(R.id.printModel_0)).setChecked(true);
        } else if (printModel == 1) {
            ((RadioButton) findViewById(R.id.printModel_1)).setChecked(true);
        }

        if (isPush == 0) {
            ((RadioButton) findViewById(R.id.rgPush_0)).setChecked(true);
        } else if (isPush == 1) {
            ((RadioButton) findViewById(R.id.rgPush_1)).setChecked(true);
        }

        if (isNfc == 0) {
            ((RadioButton) findViewById(R.id.rgNfc_0)).setChecked(true);
        } else if (isNfc == 1) {
            ((RadioButton) findViewById(R.id.rgNfc_1)).setChecked(true);
        }
    }
}
