// Stand-in for the scan-engine service's ScanDecode: no scanner; scan(code) delivers a code a run gives it to the listening instances.
package com.scandecode;

import android.content.Context;

import com.scandecode.inf.ScanInterface;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ScanDecode implements ScanInterface {
    private static final List<ScanDecode> ACTIVE = new ArrayList<>();
    private OnScanListener listener;
    private boolean serviceOn;

    public ScanDecode(Context context) {
    }

    /** The trigger is pulled on a code. */
    public static void scan(String code) {
        for (ScanDecode decode : new ArrayList<>(ACTIVE)) {
            if (decode.serviceOn && decode.listener != null) {
                decode.listener.getBarcode(code);
                decode.listener.getBarcodeByte(code.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    @Override
    public void initService(String isOpen) {
        serviceOn = "true".equals(isOpen);
        if (!ACTIVE.contains(this)) {
            ACTIVE.add(this);
        }
    }

    @Override
    public void getBarCode(OnScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void stopScan() {
        serviceOn = false;
        ACTIVE.remove(this);
    }
}
