// Stand-in for Speedata libuhf IUHFService.
package com.speedata.libuhf;

import com.speedata.libuhf.interfaces.OnSpdInventoryListener;

public interface IUHFService {
    int openDev();

    void closeDev();

    int setInvMode(int invMode, int addr, int length);

    int setAntennaPower(int power);

    void inventoryStart();

    void inventoryStop();

    void setOnInventoryListener(OnSpdInventoryListener listener);
}
