package cc.alvavia.app.saas.utils;

import android.app.Activity;
import android.graphics.Color;

import com.blankj.utilcode.util.BarUtils;

public class StatusBarUtils {
    public static void initDarkThemeStatusBar(Activity activity) {
        BarUtils.setStatusBarColor(activity, Color.WHITE);
    }
}
