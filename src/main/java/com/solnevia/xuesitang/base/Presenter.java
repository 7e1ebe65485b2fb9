/*
 * Contract for binding a view to a presenter and releasing it later.
 */
package com.solnevia.xuesitang.base;

public interface Presenter<V extends BaseView> {

    void attachView(V view);

    void detachView();
}
