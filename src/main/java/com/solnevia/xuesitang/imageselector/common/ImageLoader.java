package com.solnevia.xuesitang.imageselector.common;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * How the picker shows a picture: the application hands one to ISNav.init.
 */
public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}
