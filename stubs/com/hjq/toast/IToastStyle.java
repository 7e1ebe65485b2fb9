// Stand-in for the toast library's style interface (the library is not served by any registry):
// what ToastUtils reads to draw its toast.
package com.hjq.toast;

public interface IToastStyle {

    /** Background colour (ARGB). */
    int getBackgroundColor();

    /** Text colour (ARGB). */
    int getTextColor();

    /** Text size in sp. */
    float getTextSize();

    /** Corner radius of the background in px. */
    int getCornerRadius();

    /** Padding around the text in px. */
    int getPadding();
}
