/*
 * Binds BrowseActivity's list and pager fields to views found by id. The one-argument constructor
 * searches the window's decor view, and unbind nulls both fields.
 */
package com.solnevia.xuesitang.biz.file.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.biz.doodle.view.NoScrollViewPager;

public class BrowseActivity_ViewBinding implements Unbinder {

    private BrowseActivity target;

    @UiThread
    public BrowseActivity_ViewBinding(BrowseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BrowseActivity_ViewBinding(BrowseActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name when the id is missing or the
        // view has another type.
        target.rvBrImageList = Utils.findRequiredViewAsType(source, R.id.rvBrImageList, "field 'rvBrImageList'", RecyclerView.class);

        target.br_viewPager = Utils.findRequiredViewAsType(source, R.id.br_viewPager, "field 'br_viewPager'", NoScrollViewPager.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        BrowseActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvBrImageList = null;


        target.br_viewPager = null;

    }
}
