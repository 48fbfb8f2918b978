package cc.alvavia.app.saas.utils;

import android.content.Context;

public class AaCache {

    private AaCache() {
    }

    public static AaCache get(Context ctx) {
        return new AaCache();
    }
}
