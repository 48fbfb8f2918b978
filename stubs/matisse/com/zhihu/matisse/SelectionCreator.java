// Stand-in for Matisse SelectionCreator: keeps the choices and hands the run's files back through onActivityResult.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private int maxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    /**
     * Ignored here; in Matisse, capture(true) adds a camera entry to the picker grid.
     */
    public SelectionCreator capture(boolean enable) {
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    /** Picks from the run's files those of the chosen types, up to maxSelectable; none picked cancels. */
    public void forResult(int requestCode) {
        List<String> picked = new ArrayList<>();
        if (Matisse.nextPaths != null) {
            for (String path : Matisse.nextPaths) {
                if (picked.size() < maxSelectable && mimeTypes.stream().anyMatch(t -> t.matches(path))) {
                    picked.add(path);
                }
            }
        }
        Matisse.nextPaths = null;
        Activity activity = matisse.activity;
        Intent data = picked.isEmpty() ? null : Matisse.result(picked);
        int resultCode = picked.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        // Matisse opens its picker screen with startActivityForResult; here no screen opens and
        // the activity's onActivityResult is invoked by reflection on a later main-thread pass.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, requestCode, resultCode, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
