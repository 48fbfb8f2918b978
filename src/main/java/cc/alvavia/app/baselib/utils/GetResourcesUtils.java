/*
 * Turns resource names known only at runtime into ids, looked up in this app's package through
 * Resources.getIdentifier.
 */
package cc.alvavia.app.baselib.utils;

import android.content.Context;

public class GetResourcesUtils {

    /**
     * 按名称取drawable（其次mipmap）资源id，没有时返回0
     */
    public static int getDrableId(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id != 0 ? id : context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }
}
