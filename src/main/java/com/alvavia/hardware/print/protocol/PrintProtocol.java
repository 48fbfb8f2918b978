/*
 * Declares what a printer driver from PrinterFactory offers (Bluetooth pairing, printing a
 * ComPackage, raw byte or text commands, labels, PDFs and shutdown), so callers can use either
 * driver through one type.
 */
package com.alvavia.hardware.print.protocol;

import com.alvavia.hardware.print.entity.ComPackage;

/**
 * 打印机驱动协议
 */
public interface PrintProtocol {
    void pairBtDevice();

    void beforePrint();

    void print(ComPackage comPackage);

    void afterPrint();

    void sendCmd(byte[] cmd);

    void sendCmd(String cmd);

    void printLabel(int cpage, int bulk);

    void closePrinter();

    void sendLargeCmd(byte[] cmd);

    void printPDF(String pdf);
}
