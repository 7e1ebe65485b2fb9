/*
 * Shows the path passed under EXTRA_PATH in a zoomable PhotoView, loaded through the loader the
 * application gave ISNav.
 */
package com.solnevia.xuesitang.imageselector.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.imageselector.ISNav;
import com.solnevia.xuesitang.imageselector.photoView.PhotoView;

/**
 * One picture of the list, full screen and zoomable.
 */
public class ISPreviewActivity extends AppCompatActivity {
    public static final String EXTRA_PATH = "path";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_is_preview);
        PhotoView photoView = findViewById(R.id.pv_is_preview);
        // Nothing is shown when no loader was set, since displayImage then does nothing.
        ISNav.getInstance().displayImage(this, getIntent().getStringExtra(EXTRA_PATH), photoView);
    }
}
