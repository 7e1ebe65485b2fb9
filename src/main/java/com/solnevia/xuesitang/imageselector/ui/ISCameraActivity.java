/*
 * Has no layout of its own: onCreate starts the system camera at once, writing to a file whose
 * path survives recreation through the saved state, and onActivityResult turns that file into the
 * result and finishes. Without a usable shot, or when cropping fails, it finishes with no result
 * set, which the caller receives as RESULT_CANCELED.
 */
package com.solnevia.xuesitang.imageselector.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.solnevia.xuesitang.imageselector.config.ISCameraConfig;
import com.solnevia.xuesitang.imageselector.utils.ImageCrop;

import java.io.File;

/**
 * Takes one photo with the device camera into a file of the app, crops it when the config asks and
 * returns its path as the string "result".
 */
public class ISCameraActivity extends AppCompatActivity {
    public static final String EXTRA_CONFIG = "config";
    public static final String EXTRA_RESULT = "result";
    public static final int REQUEST_TAKE_PHOTO = 1;
    private static final String STATE_PHOTO = "photo";

    public ISCameraConfig config;
    public File photoFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (ISCameraConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config == null) {
            config = new ISCameraConfig.Builder().build();
        }
        // When the activity is recreated while the camera is open, only the file is restored and
        // no second capture starts, so the pending result still refers to photoFile.
        if (savedInstanceState != null && savedInstanceState.getString(STATE_PHOTO) != null) {
            photoFile = new File(savedInstanceState.getString(STATE_PHOTO));
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, so a directory in
        // internal storage is used instead.
        if (dir == null) {
            dir = new File(getFilesDir(), "pictures");
        }
        dir.mkdirs();
        photoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // getUriForFile throws IllegalArgumentException unless a FileProvider with this authority
        // covers the chosen directory.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The flags let the camera app write the photo into this app's file through the content
        // URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString(STATE_PHOTO, photoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TAKE_PHOTO) {
            return;
        }
        // A zero length means the camera wrote nothing, even if it reported success.
        if (resultCode == RESULT_OK && photoFile != null && photoFile.length() > 0) {
            String path = photoFile.getAbsolutePath();
            if (config.needCrop) {
                path = ImageCrop.crop(path, new File(getCacheDir(), "imageselector"),
                        config.aspectX, config.aspectY, config.outputX, config.outputY);
            }
            // A null path from a failed crop leaves the result unset.
            if (path != null) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, path));
            }
        } else if (photoFile != null) {
            // Removes the file prepared for a cancelled or empty shot.
            photoFile.delete();
        }
        finish();
    }
}
