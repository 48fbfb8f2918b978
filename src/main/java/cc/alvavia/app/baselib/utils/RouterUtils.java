package cc.alvavia.app.baselib.utils;

import android.content.Intent;

import com.blankj.utilcode.util.Utils;

public class RouterUtils {

    /** The app's native tab host, opened by class name as baselib opens app classes. */
    public static void toMainActivity() {
        Utils.getApp().startActivity(new Intent().setClassName(Utils.getApp(), "cc.alvavia.app.saas.main.ui.activity.MainActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
