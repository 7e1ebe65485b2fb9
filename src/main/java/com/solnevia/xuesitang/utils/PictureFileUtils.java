/*
 * Copies an image that Glide can load into a folder on external storage, then announces it to the
 * media scanner. saveImgToGallery runs save on a new thread, because save blocks on Glide, and
 * reports the result as a toast on the UI thread. The toast appears only when the context is an
 * Activity; otherwise the outcome is silent.
 */
package com.solnevia.xuesitang.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves a picture (a local path or an address, as the avatar is) into the storage's "Mia" folder
 * and tells the gallery.
 */
public final class PictureFileUtils {

    private PictureFileUtils() {
    }

    public static void saveImgToGallery(final Context context, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File saved = save(context, path);
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(saved != null ? "已保存到相册" : "保存失败");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Off the UI thread: fetches the picture through Glide (which reads files and addresses alike)
     * and copies it.
     */
    public static File save(Context context, String path) {
        try {
            // submit().get() blocks until Glide has the file, so this must not run on the main
            // thread.
            File source = Glide.with(context.getApplicationContext()).asFile().load(path).submit().get();
            // The name is the text after the last slash. Without a dot it gets .jpg, so a path
            // ending in /123 gives 123.jpg.
            String name = path.substring(path.lastIndexOf("/") + 1);
            if (!name.contains(".")) {
                name = name + ".jpg";
            }
            File dir = new File(Environment.getExternalStorageDirectory(), BitmapCompressFile.FOLDER);
            dir.mkdirs();
            // The millisecond prefix keeps repeated saves of the same picture from overwriting
            // each other.
            File target = new File(dir, System.currentTimeMillis() + "_" + name);
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // The scan broadcast lets the gallery list the new file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
            return target;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
