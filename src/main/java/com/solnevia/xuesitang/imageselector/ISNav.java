package com.solnevia.xuesitang.imageselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.solnevia.xuesitang.imageselector.common.ImageLoader;
import com.solnevia.xuesitang.imageselector.config.ISCameraConfig;
import com.solnevia.xuesitang.imageselector.config.ISListConfig;
import com.solnevia.xuesitang.imageselector.ui.ISCameraActivity;
import com.solnevia.xuesitang.imageselector.ui.ISListActivity;

/**
 * Entry to the picture picker. The application sets the image loader once; callers open the list
 * or the camera screen from an activity or a fragment and get the picked paths back in
 * onActivityResult under "result" (a string list from the list screen, one string from the
 * camera).
 */
public class ISNav {
    private static ISNav instance;
    private ImageLoader imageLoader;

    public static ISNav getInstance() {
        if (instance == null) {
            synchronized (ISNav.class) {
                if (instance == null) {
                    instance = new ISNav();
                }
            }
        }
        return instance;
    }

    public void init(ImageLoader loader) {
        this.imageLoader = loader;
    }

    public void displayImage(Context context, String path, ImageView imageView) {
        if (imageLoader != null) {
            imageLoader.displayImage(context, path, imageView);
        }
    }

    /**
     * Opens the list screen. flag goes along with the request and comes back in the result under
     * "flag", so one caller can tell its pickers apart.
     */
    public void toListActivity(Object source, ISListConfig config, int requestCode, int flag) {
        Intent intent = new Intent(getContext(source), ISListActivity.class);
        intent.putExtra(ISListActivity.EXTRA_CONFIG, config);
        intent.putExtra(ISListActivity.EXTRA_FLAG, flag);
        start(source, intent, requestCode);
    }

    public void toCameraActivity(Object source, ISCameraConfig config, int requestCode) {
        Intent intent = new Intent(getContext(source), ISCameraActivity.class);
        intent.putExtra(ISCameraActivity.EXTRA_CONFIG, config);
        start(source, intent, requestCode);
    }

    private static Context getContext(Object source) {
        if (source instanceof Activity) {
            return (Activity) source;
        } else if (source instanceof androidx.fragment.app.Fragment) {
            return ((androidx.fragment.app.Fragment) source).getActivity();
        } else if (source instanceof android.app.Fragment) {
            return ((android.app.Fragment) source).getActivity();
        }
        throw new IllegalArgumentException("source must be an Activity or a Fragment");
    }

    private static void start(Object source, Intent intent, int requestCode) {
        if (source instanceof Activity) {
            ((Activity) source).startActivityForResult(intent, requestCode);
        } else if (source instanceof androidx.fragment.app.Fragment) {
            ((androidx.fragment.app.Fragment) source).startActivityForResult(intent, requestCode);
        } else {
            ((android.app.Fragment) source).startActivityForResult(intent, requestCode);
        }
    }
}
