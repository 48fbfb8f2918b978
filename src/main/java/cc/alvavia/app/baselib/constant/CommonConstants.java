/*
 * Shared timing constant: the splash page stays for 1500 milliseconds.
 */
package cc.alvavia.app.baselib.constant;

public class CommonConstants {
    public static final long SPLASH_PAGE_STAY_MILLIS = 1500;
}
