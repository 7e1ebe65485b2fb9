/*
 * Callback through which the index bar reports a selected section letter.
 */
package com.solnevia.xuesitang.jcontactlib;

public interface JIndexBarFilter {
    /**
     * 查找IndexBar滚动后匹配sectionIndex的字母
     * @param topItemIndex
     */
    void onLetterSelected(float touchY, int topItemIndex, String sectionLetter);
}
