/*
 * Checks by package name whether one of two printing apps is installed.
 */
package cc.alvavia.app.baselib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PrintUtils {

    public static boolean isSend2PrinterInstalled(Context context) {
        return isInstalled(context, "com.dynamixsoftware.printershare");
    }

    public static boolean isSendPrinterInstalled(Context context) {
        return isInstalled(context, "com.dynamixsoftware.printershare.amazon");
    }

    private static boolean isInstalled(Context context, String pkg) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which becomes false.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
