// Stand-in for the scan-engine service's ScanInterface.
package com.scandecode.inf;

public interface ScanInterface {
    void initService(String isOpen);

    void getBarCode(OnScanListener listener);

    void stopScan();

    interface OnScanListener {
        void getBarcode(String code);

        void getBarcodeByte(byte[] bytes);
    }
}
