package cc.alvavia.app.saas.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's disk cache folder (ACache style).
 */
public class AaCache {

    private AaCache() {
    }

    public static AaCache get(Context ctx) {
        new File(ctx.getCacheDir(), "AaCache").mkdirs();
        return new AaCache();
    }
}
