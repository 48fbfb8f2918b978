// Stand-in for JPush JPushInterface: records what the app asks of the push service.
package cn.jpush.android.api;

import android.content.Context;

/**
 * Each method here only stores its arguments in public static fields for a test to read. In JPush,
 * these calls reach the push service, and setAlias reports its outcome later through a receiver
 * callback, which never happens here.
 */
public class JPushInterface {
    public static boolean initialized, debugMode;
    public static String alias;
    public static int aliasSequence, badgeNumber;

    public static void init(Context context) {
        initialized = true;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        aliasSequence = sequence;
        JPushInterface.alias = alias;
    }

    public static void setBadgeNumber(Context context, int num) {
        badgeNumber = num;
    }
}
