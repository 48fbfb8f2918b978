/*
 * Common parent for scan fragments, so the factory can return any scanner kind and set its result
 * callback the same way.
 */
package com.alvavia.hardware.scan.fragment;

import androidx.fragment.app.Fragment;

import com.alvavia.hardware.scan.zxing.core.CodeUtils;

/**
 * 基础扫码类
 */
public abstract class BaseSacnCodeFragment extends Fragment {

    /**
     * Set by ScanCodeFactory: true for hardware scanners, false for the camera.
     */
    public boolean isGun=false;

    public abstract void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback);
}
