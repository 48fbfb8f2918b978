/*
 * Chooses the scan fragment for a scanner type and attaches the caller's result callback. The
 * one-argument overload reads the type from device settings and delegates to the two-argument one,
 * which does the selection.
 */
package com.alvavia.hardware.scan;

import com.alvavia.hardware.print.protocol.ScannerType;
import com.alvavia.hardware.scan.fragment.BaseSacnCodeFragment;
import com.alvavia.hardware.scan.fragment.CaptureFragment;
import com.alvavia.hardware.scan.fragment.ST55UhfFragment;
import com.alvavia.hardware.scan.fragment.Sc55SacnFragment;
import com.alvavia.hardware.scan.zxing.core.CodeUtils;
import com.alvavia.hardware.setting.entity.DeviceSetting;

/**
 * 扫码工厂
 */
public class ScanCodeFactory {
    /**
     * 根据配置返回扫码页面工厂
     */
    public static BaseSacnCodeFragment getScanCodeFrame(CodeUtils.AnalyzeCallback analyzeCallback){
        // The type comes from the DeviceSetting singleton, so changing the setting changes which
        // fragment later calls build.
        int scanType= DeviceSetting.getInstance().getScanType();
        return getScanCodeFrame(scanType,analyzeCallback);
    }

    /**
     * 根据扫描设备类型返回扫码页面工厂
     * @param analyzeCallback 扫描结果
     */
    public static BaseSacnCodeFragment getScanCodeFrame(int scanType, CodeUtils.AnalyzeCallback analyzeCallback){
        BaseSacnCodeFragment baseSacnCodeFragment;
        // SC55 and ST55 get hardware fragments flagged isGun; every other value, including CAMERA,
        // GUN_M698 and unknown codes, falls back to the camera CaptureFragment with isGun false.
        switch (scanType){

            case ScannerType.GUN_SC55:
                baseSacnCodeFragment=new Sc55SacnFragment();
                baseSacnCodeFragment.isGun=true;
                break;
            case ScannerType.GUN_ST55:
                baseSacnCodeFragment=new ST55UhfFragment();
                baseSacnCodeFragment.isGun=true;
                break;
            default:
                baseSacnCodeFragment=new CaptureFragment();
                baseSacnCodeFragment.isGun=false;
                break;
        }
        // The callback is set on the new fragment before it is returned, so it is in place before
        // the caller shows the fragment.
        baseSacnCodeFragment.setAnalyzeCallback(analyzeCallback);
        return baseSacnCodeFragment;
    }


}
