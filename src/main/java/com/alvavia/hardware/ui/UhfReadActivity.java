/*
 * Hosts an ST55UhfFragment in a bare container and finishes with RESULT_OK and the read text in
 * the "result" extra. Read failures are ignored, so the screen stays open until a tag arrives.
 */
package com.alvavia.hardware.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alvavia.hardware.scan.fragment.ST55UhfFragment;
import com.alvavia.hardware.scan.zxing.core.CodeUtils;

/**
 * Reads one UHF badge with the ST55 reader and returns its number in the extra "result".
 */
public class UhfReadActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction needs a container with an id; a generated one avoids depending
        // on a layout file.
        container.setId(View.generateViewId());
        setContentView(container);
        ST55UhfFragment fragment = new ST55UhfFragment();
        fragment.setAnalyzeCallback(new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap bitmap, String result) {
                if (isFinishing()) {//only the first tag read is returned
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("result", result));
                finish();
            }

            @Override
            public void onAnalyzeFailed() {
            }
        });
        // The callback is set before the fragment is added, so it is in place before the fragment
        // starts reading.
        getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
    }
}
