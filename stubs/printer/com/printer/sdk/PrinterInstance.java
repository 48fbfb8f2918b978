// Stand-in for the Bluetooth label printer SDK's PrinterInstance: no radio; records each page drawn and printed (getPrintedPages).
package com.printer.sdk;

import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.os.Handler;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class PrinterInstance {
    public static PrinterInstance mPrinter;

    private final BluetoothDevice device;
    private boolean connected;
    private List<String> page = new ArrayList<>();
    private final List<List<String>> printed = new ArrayList<>();

    private PrinterInstance(BluetoothDevice device) {
        this.device = device;
    }

    public static PrinterInstance getPrinterInstance(BluetoothDevice device, Handler handler) {
        mPrinter = new PrinterInstance(device);
        return mPrinter;
    }

    public boolean openConnection() {
        connected = device != null;
        return connected;
    }

    public void closeConnection() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    private void draw(String item) {
        if (!connected) {
            throw new IllegalStateException("printer not connected");
        }
        page.add(item);
    }

    public void pageSetup(PrinterConstants.LablePaperType type, int width, int height) {
        draw("page " + type + " " + width + "x" + height);
    }

    public void setPaperWidth(int width) {
        draw("width " + width);
    }

    public void drawText(int x, int y, String text, PrinterConstants.LableFontSize size, PrinterConstants.PRotate rotate,
                         int bold, int underline, int reverse) {
        draw("text " + x + "," + y + " " + text);
    }

    public void drawText(int x, int y, int endX, int endY, PrinterConstants.PAlign alignX, PrinterConstants.PAlign alignY,
                         String text, PrinterConstants.LableFontSize size, int bold, int underline, int reverse,
                         int deleteLine, PrinterConstants.PRotate rotate) {
        draw("text " + x + "," + y + "-" + endX + "," + endY + " " + text);
    }

    public void drawQrCode(int x, int y, String text, PrinterConstants.PRotate rotate, int ver, int lel) {
        draw("qr " + x + "," + y + " " + text);
    }

    public void drawGraphic(int x, int y, int width, int height, Bitmap bitmap) {
        draw("graphic " + x + "," + y + " " + width + "x" + height);
    }

    public void drawLine(int width, int x1, int y1, int x2, int y2, boolean fullLine) {
        draw("line " + x1 + "," + y1 + "-" + x2 + "," + y2);
    }

    public int sendBytesData(byte[] data) {
        if (!connected) {
            return -1;
        }
        // Nothing reaches a printer: the bytes are kept as trimmed GBK text on the current page.
        page.add("raw " + new String(data, Charset.forName("GBK")).trim());
        return data.length;
    }

    public int print(PrinterConstants.PRotate rotate, int copies) {
        draw("print x" + copies);
        printed.add(page);
        page = new ArrayList<>();
        return 0;
    }

    /** Each printed page: what was drawn on it, in order, ending with "print xN". */
    public List<List<String>> getPrintedPages() {
        return printed;
    }
}
