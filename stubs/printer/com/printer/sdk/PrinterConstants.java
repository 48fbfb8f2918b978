// Stand-in for the Bluetooth label printer SDK's PrinterConstants.
package com.printer.sdk;

public class PrinterConstants {
    public enum LablePaperType { Size_100mm }

    public enum PRotate { Rotate_0 }

    public enum LableFontSize { Size_24 }

    public enum PAlign { START, CENTER, END }
}
