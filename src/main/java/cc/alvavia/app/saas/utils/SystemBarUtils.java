package cc.alvavia.app.saas.utils;

import android.app.Activity;

import com.blankj.utilcode.util.BarUtils;

public class SystemBarUtils {
    /** Dark status bar icons over a light page top. */
    public static void setShadowStatusBar(Activity activity) {
        BarUtils.setStatusBarLightMode(activity, true);
    }
}
