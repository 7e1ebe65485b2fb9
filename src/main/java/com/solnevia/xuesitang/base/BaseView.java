/*
 * Lets a view show a titled loading indicator and hide it again.
 */
package com.solnevia.xuesitang.base;

public interface BaseView {
    void showLoading(String title);

    void hideLoading();

}
