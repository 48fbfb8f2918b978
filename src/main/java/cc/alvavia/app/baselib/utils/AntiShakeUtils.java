package cc.alvavia.app.baselib.utils;

import android.view.View;

public class AntiShakeUtils {
    private static int lastId;
    private static long lastTime;

    /** True for a second click on the same view within 800 ms (a click to ignore). */
    public static boolean isInvalidClick(View v) {
        long now = System.currentTimeMillis();
        boolean invalid = v.getId() == lastId && now - lastTime < 800;
        lastId = v.getId();
        lastTime = now;
        return invalid;
    }
}
