// Stand-in for Speedata libuhf bean.SpdInventoryData: one tag seen by an inventory.
package com.speedata.libuhf.bean;

public class SpdInventoryData {
    public String epc;

    public SpdInventoryData(String epc) {
        this.epc = epc;
    }
}
