/*
 * Receives barcodes from the built-in scan engine through ScanDecode and forwards them to the
 * analyze callback. onCreateView starts the scan service and registers a listener, and onDestroy
 * stops it. Each decoded string goes through setReult, which reports empty input as a failure and
 * URL-decodes text containing a percent sign.
 */
package com.alvavia.hardware.scan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.scandecode.ScanDecode;
import com.scandecode.inf.ScanInterface;
import com.alvavia.hardware.R;
import com.alvavia.hardware.scan.zxing.core.CodeUtils;

public class Sc55SacnFragment extends BaseSacnCodeFragment {


    /**
     * Marker that makes setReult URL-decode a scanned string.
     */
    private static final CharSequence SPOT_CODE = "%";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private CodeUtils.AnalyzeCallback analyzeCallback;
    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback=analyzeCallback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.base_scanning_gun,null);
        // The scan service starts when the view is created and stops only in onDestroy, so it
        // keeps delivering codes while the fragment is paused. A recreated view first stops the
        // service of the previous one.
        initLcScan();
        return rootView;
    }


    /**
     * Created in initLcScan; stopScan in onDestroy uses the instance made by onCreateView.
     */
    protected ScanInterface scanDecode;

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopScan();
    }

    private void stopScan() {
        scanDecode.stopScan();
    }

    private void initLcScan() {
        if (scanDecode != null) {
            scanDecode.stopScan();
        }
        scanDecode = new ScanDecode(getContext());
        scanDecode.initService("true");
        // Only the string form of a scan is used; the byte-array callback is left empty.
        scanDecode.getBarCode(new ScanInterface.OnScanListener() {
            @Override
            public void getBarcode(String s) {
                setReult(s);
            }

            @Override
            public void getBarcodeByte(byte[] bytes) {

            }
        });
    }

    /**
     * Without a callback the scan is dropped; null or empty content counts as a failure, and for
     * example A%20B is delivered as A B.
     */
    private void setReult(String content) {
        if(analyzeCallback!=null){
            if(StringUtils.isEmpty(content)){
                analyzeCallback.onAnalyzeFailed();
            }else {
                if(content.contains(SPOT_CODE)){
                    content= EncodeUtils.urlDecode(content);
                }
                analyzeCallback.onAnalyzeSuccess(null,content);
            }
        }
    }
}
