/*
 * Keeps one view reference for a presenter. attachView stores it, detachView sets it back to null,
 * and isViewAttached only tests that field for null.
 */
package com.solnevia.xuesitang.base;

/**
 * 基础的MVP中P的实现
 */
public class BasePresenter<T extends BaseView> implements Presenter<T> {
    public T view;

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    /**
     * Throws the nested unchecked exception when no view is stored, so work started before
     * attachView or after detachView fails at once.
     */
    public void ensureViewAttached() {
        if (!isViewAttached()) {
            throw new BasePresenter.BaseViewNotAttachedException();
        }
    }

    public T getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void detachView() {
        view = null;
    }

    public void onDestroy() {

    }

    public static class BaseViewNotAttachedException extends RuntimeException {
        public BaseViewNotAttachedException() {
            super("Please call Presenter.attachView(BaseView1) before" +
                    " requesting data to the Presenter");
        }
    }

}
