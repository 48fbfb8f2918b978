package cc.alvavia.app.saas.utils;

import android.content.Context;

public class ACache {

    private ACache() {
    }

    public static ACache get(Context ctx) {
        return new ACache();
    }
}
