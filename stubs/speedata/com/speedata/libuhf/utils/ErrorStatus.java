// Stand-in for Speedata libuhf utils.ErrorStatus: text for an inventory status code.
package com.speedata.libuhf.utils;

import android.content.Context;

public class ErrorStatus {
    public static String getErrorStatus(Context context, int status) {
        return "UHF error " + status;
    }
}
