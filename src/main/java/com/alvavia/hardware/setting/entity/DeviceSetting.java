/*
 * Keeps the device's hardware choices (scanner type, printer type, cloud printer number, print
 * mode, NFC and push flags) in one shared instance backed by a SharedPreferences file through
 * SPUtils. The scanner, printer, cloud number and print mode getters load lazily: -1 or null marks
 * a field that has not been loaded, a default fills any missing value, and the result is written
 * back. The setters update the field and the preferences together. The NFC and push getters read
 * the preferences on every call. init sets up ZxingLibrary and the utility library's Utils with
 * the application.
 */
package com.alvavia.hardware.setting.entity;

import android.app.Application;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.alvavia.hardware.print.protocol.ScannerType;
import com.alvavia.hardware.scan.zxing.core.ZxingLibrary;

/**
 * 设备相关配置管理类
 */
public class DeviceSetting {

    /**
     * Matched as substrings of the upper-cased DeviceUtils.getModel(); SD55 and SC55 hold only two
     * letters, so any model containing SD or SC counts.
     */
    public static final CharSequence M698 = "M698";
    public static final CharSequence SD55 = "SD";
    public static final CharSequence SC55 = "SC";

    /**
     * Every key below is stored in this one preferences file.
     */
    private final String HW_SP_NAME = "com.alvavia.Hardware.setting.HW_SP_NAME"; //SharedPreferences 文件名

    private final String SP_KEY_NAME_SCAN_TYPE = "scanType"; //扫码枪类型键名

    private final String SP_KEY_NAME_PRINTER_TYPE = "printerType"; //打印机类型键名

    private final String SP_KEY_NAME_CLOUD_NO = "cloudServiceDeviceNo"; //云打印服务机器编号键名

    private final String SP_KEY_NAME_PRINT_MODEL = "printModel"; //打印模式键名

    private final String SP_KEY_NAME_OPEN_NFC = "openNfc"; //是否打开NFC

    private final static String SP_KEY_NAME_IS_PUSH = "com.alvavia.Hardware.setting.SP_KEY_NAME_IS_PUSH"; //是否使用推送服务

    /**
     * 打印机类型
     */
    private int printerType = -1;

    /**
     * 云打印对应的设备编号
     */
    private String cloudServiceDeviceNo = null;

    /**
     * 打印模式
     */
    private int printModel = -1;

    private int scanType = -1; //0-默认摄像头，1-M698扫描枪，2-SC55扫描枪

    private boolean isOpenNfc = false; //是否打开nfc感应

    /**
     * Shared instance, created by init or by the first getInstance call.
     */
    private static DeviceSetting setting;

    public static void init(Application application) {
        if (setting == null) {
            setting = new DeviceSetting();
        }
        ZxingLibrary.initDisplayOpinion(application);
        Utils.init(application);
    }

    /**
     * Synchronized lazy creation, so concurrent first callers receive the same instance.
     */
    public static synchronized DeviceSetting getInstance() {
        if (setting == null) {
            setting = new DeviceSetting();
        }
        return setting;
    }

    public int getScanType() {
        // -1 means not yet loaded; after the first read, the value comes from the field.
        if (scanType == -1) {
            scanType = SPUtils.getInstance(HW_SP_NAME).getInt(SP_KEY_NAME_SCAN_TYPE, -1);
            // When nothing is stored, the type is derived from the model (M698 first, then SD or
            // SC, else camera) and saved, so later launches read it directly.
            if (scanType == -1) {
                if (DeviceUtils.getModel().toUpperCase().contains(DeviceSetting.M698)) {
                    scanType = ScannerType.GUN_M698;
                } else if (DeviceUtils.getModel().toUpperCase().contains(DeviceSetting.SD55)
                        || DeviceUtils.getModel().toUpperCase().contains(DeviceSetting.SC55)) {
                    scanType = ScannerType.GUN_SC55;
                } else {
                    scanType = ScannerType.CAMERA;
                }

                SPUtils.getInstance(HW_SP_NAME).put(SP_KEY_NAME_SCAN_TYPE, scanType);
            }
        }
        return scanType;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
        SPUtils.getInstance(HW_SP_NAME).put(SP_KEY_NAME_SCAN_TYPE, scanType);
    }

    public int getPrinterType() {
        // Defaults to printer type 1 and persists it.
        if (printerType == -1) {
            printerType = SPUtils.getInstance(HW_SP_NAME).getInt(SP_KEY_NAME_PRINTER_TYPE, -1);
            if (printerType == -1) {
                printerType = 1;
            }
            SPUtils.getInstance(HW_SP_NAME).put(SP_KEY_NAME_PRINTER_TYPE, printerType);
        }
        return printerType;
    }

    public void setPrinterType(int printerType) {
        this.printerType = printerType;
        SPUtils.getInstance(HW_SP_NAME).put(SP_KEY_NAME_PRINTER_TYPE, printerType);
    }

    public String getCloudServiceDeviceNo() {
        // null means not loaded; a missing value becomes "", so the settings screen receives text
        // rather than null.
        if (cloudServiceDeviceNo == null) {
            cloudServiceDeviceNo = SPUtils.getInstance(HW_SP_NAME).getString(SP_KEY_NAME_CLOUD_NO);
            if (cloudServiceDeviceNo == null) {
                cloudServiceDeviceNo = "";
            }
            SPUtils.getInstance(HW_SP_NAME).put(SP_KEY_NAME_CLOUD_NO, cloudServiceDeviceNo);
        }
        return cloudServiceDeviceNo;
    }

    public void setCloudServiceDeviceNo(String cloudServiceDeviceNo) {
        this.cloudServiceDeviceNo = cloudServiceDeviceNo;
        SPUtils.getInstance(HW_SP_NAME).put(SP_KEY_NAME_CLOUD_NO, cloudServiceDeviceNo);
    }

    public int getPrintModel() {
        if (printModel == -1) {
            printModel = SPUtils.getInstance(HW_SP_NAME).getInt(SP_KEY_NAME_PRINT_MODEL, -1);
            if (printModel == -1) {
                // Defaults to print mode 2 when nothing is stored.
                printModel = 2;
            }
            SPUtils.getInstance(HW_SP_NAME).put(SP_KEY_NAME_PRINT_MODEL, printModel);
        }
        return printModel;
    }

    public void setPrintModel(int printModel) {
        this.printModel = printModel;
        SPUtils.getInstance(HW_SP_NAME).put(SP_KEY_NAME_PRINT_MODEL, printModel);
    }

    public boolean isOpenNfc() {
        // Reads the preferences on each call and refreshes the cached field, defaulting to false.
        isOpenNfc = SPUtils.getInstance(HW_SP_NAME).getBoolean(SP_KEY_NAME_OPEN_NFC, false);
        return isOpenNfc;
    }

    public void setOpenNfc(boolean openNfc) {
        isOpenNfc = openNfc;
        SPUtils.getInstance(HW_SP_NAME).put(SP_KEY_NAME_OPEN_NFC, openNfc);
    }

    /**
     * Push has no cached field; the value goes straight to preferences.
     */
    public void setIsPush(int isPush) {
        SPUtils.getInstance(HW_SP_NAME).put(SP_KEY_NAME_IS_PUSH, isPush);
    }

    public int getIsPush() {
        // Returns 1 when push was never set.
        return SPUtils.getInstance(HW_SP_NAME).getInt(SP_KEY_NAME_IS_PUSH, 1);
    }

}
