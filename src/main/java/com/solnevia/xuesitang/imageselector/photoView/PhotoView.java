package com.solnevia.xuesitang.imageselector.photoView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picker's zoomable image: pinch and double tap zoom, from the served PhotoView library.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
