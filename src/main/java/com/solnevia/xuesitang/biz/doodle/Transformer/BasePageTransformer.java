/*
 * Splits ViewPager's page offset into three ranges and passes each page to one abstract hook, so
 * subclasses only define the effect for each range.
 */
package com.solnevia.xuesitang.biz.doodle.Transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;


public abstract class BasePageTransformer  implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // ViewPager gives 0 for the centred page and ±1 for its neighbours at rest, so values
        // below -1 or from 1 up are treated as off-screen.
        if (position < -1.0F || position >= 1.0F) {
            transformOutside(page, position);

        } else if (position < 1.0F) {
            // Pages sliding left of centre fall between -1 and 0; the centred page, at 0, goes to
            // transformRight along with offsets up to 1.
            if (position > -1.0F && position < 0.0F) {
                transformLeft(page, position);

            } else if (position >= 0.0F && position < 1.0F) {
                transformRight(page, position);
            }
        }
    }

    public abstract void transformOutside(View page, float position);
    public abstract void transformLeft(View page, float position);

    public abstract void transformRight(View page, float position);
}
