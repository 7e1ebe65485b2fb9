/*
 * Shrinks pages as they move away from the centre, never below scale; pages in the outside range
 * are set to scale exactly.
 */
package com.solnevia.xuesitang.biz.doodle.Transformer;

import android.view.View;


public class PageTransformerTandem extends BasePageTransformer {

    /**
     * Lower bound on page size; the field is public, so direct writes skip the 0 to 1 check in
     * setScale.
     */
    public float scale = 0.92F;

    @Override
    public void transformOutside(View page, float position) {
        page.setScaleX(scale);
        page.setScaleY(scale);
    }

    @Override
    public void transformLeft(View page, float position) {
        // For example, position -0.05 gives 0.95, while position 0.5 gives 0.5, which is raised to
        // the 0.92 floor.
        float scaleFactor = 1.0F - Math.abs(position);
        if (scaleFactor < scale) {
            scaleFactor = scale;
        }
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
    }

    @Override
    public void transformRight(View page, float position) {
        float scaleFactor = 1.0F - Math.abs(position);
        if (scaleFactor < scale) {
            scaleFactor = scale;
        }
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
    }


    public PageTransformerTandem() {

    }

    public PageTransformerTandem(float scale) {
        this.setScale(scale);
    }


    /**
     * Values outside 0 to 1 are ignored, so new PageTransformerTandem(1.5F) keeps 0.92.
     */
    public void setScale(float scale) {
        if (scale >= 0.0F && scale <= 1.0F) {
            this.scale = scale;
        }
    }
}
