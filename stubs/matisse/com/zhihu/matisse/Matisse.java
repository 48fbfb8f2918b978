// Stand-in for Matisse: no picker screen; the files a run hands to nextResult come back as the activity result.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    static final String EXTRA_PATHS = "matisse_paths";
    static List<String> nextPaths;
    final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    /** The files the user will pick on the next forResult; null cancels the pick. */
    public static void nextResult(List<String> paths) {
        nextPaths = paths;
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes);
    }

    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(EXTRA_PATHS);
    }

    static Intent result(List<String> paths) {
        return new Intent().putStringArrayListExtra(EXTRA_PATHS, new ArrayList<>(paths));
    }
}
