/*
 * Integer scanner kinds; ScanCodeFactory gives only GUN_SC55 and GUN_ST55 their own fragments.
 */
package com.alvavia.hardware.print.protocol;

public interface ScannerType {
    int CAMERA = 0;
    int GUN_M698 = 1;
    int GUN_SC55 = 2;
    int GUN_ST55 = 3;
}
