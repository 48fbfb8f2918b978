/*
 * Callback contract a printer uses to report print success, connection state and errors.
 */
package com.alvavia.hardware.print.protocol;

import com.alvavia.hardware.print.entity.ComPackage;

public interface PrintCallBackAction {
    void onPrintSuccess(int count, ComPackage pack);

    void connectSuccess();

    void connectFailed();

    void error(String message);
}
