/*
 * Returns a new driver on every call and passes it the callback; every type code other than 1,
 * including 0 and negatives, gets the ZiCox driver.
 */
package com.alvavia.hardware.print;

import com.alvavia.hardware.print.protocol.PrintCallBackAction;
import com.alvavia.hardware.print.protocol.PrintProtocol;

/**
 * 打印机工厂：1-思普瑞蓝牙打印机，其余为子科蓝牙打印机
 */
public class PrinterFactory {
    public static PrintProtocol getPrintProtocol(int printerType, PrintCallBackAction callBack) {
        if (printerType == 1) {
            return new SpritBtPrinter2(callBack);
        }
        return new ZiCoxBtPrinter(callBack);
    }
}
