/*
 * Single callback that asks the implementer to go back.
 */
package com.solnevia.xuesitang.base;

public interface GoBackListener {
    void goBack();
}
