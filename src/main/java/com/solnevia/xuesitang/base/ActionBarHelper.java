/*
 * Builds custom views and places them in either an AppCompat ActionBar or a Toolbar.
 * CustomViewBase keeps whichever host its constructor received, together with layout params made
 * for that host. Each subclass inflates its view in its constructor and stores it through
 * setContentView, and the caller then calls attach to insert it. CustomTabLayout wraps a TabLayout
 * whose tabs carry string tags that are handed to an OnTabSelectedListener. CustomViewTitle wraps
 * a centered title TextView, which BaseActivity uses with its support action bar.
 */
package com.solnevia.xuesitang.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.solnevia.xuesitang.R;
import com.google.android.material.tabs.TabLayout;

public class ActionBarHelper {

    /**
     * Exactly one of toolbar and actionBar is set, depending on the constructor used, and attach
     * picks the path by checking actionBar for null.
     */
    public static class CustomViewBase {
        public Context context;
        public Toolbar toolbar;
        public ActionBar actionBar;

        /**
         * Declared as the common supertype but holds Toolbar.LayoutParams or
         * ActionBar.LayoutParams to match the host. The cast in attach holds because only the
         * action-bar constructor leaves actionBar non-null.
         */
        public ViewGroup.LayoutParams layoutParams;
        public View contentView;

        public CustomViewBase(Context context, Toolbar toolbar) {
            this.context = context;
            this.toolbar = toolbar;

            // Wrap-content in both directions with CENTER gravity keeps the custom view in the
            // middle of the toolbar.
            Toolbar.LayoutParams paramsTmp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsTmp.gravity = Gravity.CENTER;
            layoutParams = paramsTmp;
        }

        public CustomViewBase(Context context, ActionBar actionBar) {
            this.context = context;
            this.actionBar = actionBar;
            // Unlike the toolbar case, the height matches the action bar, so the view fills the
            // bar vertically while staying centered horizontally.
            ActionBar.LayoutParams paramsTmp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            paramsTmp.gravity = Gravity.CENTER;
            layoutParams = paramsTmp;
        }

        public void setContentView(View contentView) {
            this.contentView = contentView;
        }

        /**
         * contentView must be set before this is called. On the action-bar path, the up arrow is
         * enabled too, and BaseActivity.onOptionsItemSelected handles it as android.R.id.home. On
         * the toolbar path the view is added as a child, so it must not already have a parent.
         */
        public void attach() {
            if (actionBar != null) {
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setCustomView(contentView, (ActionBar.LayoutParams) layoutParams);
            } else {

                // add the custom view to the toolbar
                toolbar.addView(contentView, layoutParams);
            }
        }
    }

    public static class CustomTabLayout extends CustomViewBase {

        public TabLayout tabLayout;

        public interface OnTabSelectedListener {
            void onTabSelected(String tab);
        }

        public OnTabSelectedListener tabSelectedListener;

        public CustomTabLayout(Context context, Toolbar toolbar) {
            super(context, toolbar);
            // Inflating against the toolbar with attachToRoot false lets the XML layout params
            // resolve, while leaving the actual insertion to attach.
            tabLayout = (TabLayout) LayoutInflater.from(context).inflate(R.layout.toolbar_tab, toolbar, false);
            setContentView(tabLayout);
        }

        public CustomTabLayout(Context context, ActionBar actionBar) {
            super(context, actionBar);
            // With no parent given, the root's XML layout params are not applied; attach supplies
            // its own params instead.
            tabLayout = (TabLayout) LayoutInflater.from(context).inflate(R.layout.toolbar_tab, null);
            setContentView(tabLayout);
        }

        public void setOnTabSelectedListener(OnTabSelectedListener listener) {
            this.tabSelectedListener = listener;
        }

        /**
         * A null pager leaves the tabs as they are.
         */
        public void bindViewPager(ViewPager vp) {
            if (vp == null) return;

            tabLayout.setupWithViewPager(vp);
        }

        /**
         * Tabs are paired with values by index, so tabValues needs at least titles.length entries.
         * For example, titles {"A","B"} with values {"a","b"} reports "b" when the second tab is
         * selected. Each call appends tabs and registers one more TabLayout listener, so calling
         * it twice reports each selection twice.
         */
        public void addTabs(String[] titles, String[] tabValues) {
            for (int i = 0; i < titles.length; i++) {
                tabLayout.addTab(tabLayout.newTab()
                        .setText(titles[i]).setTag((Object) tabValues[i]));
            }
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The listener is looked up at selection time, so setOnTabSelectedListener may
                    // be called before or after addTabs; while it is null, selections are dropped.
                    if (getTabSelectedListener(CustomTabLayout.this) != null) {
                        getTabSelectedListener(CustomTabLayout.this).onTabSelected((String) tab.getTag());
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

        public static OnTabSelectedListener getTabSelectedListener(CustomTabLayout customTabLayout) {
            return customTabLayout.tabSelectedListener;
        }
    }

    public static class CustomViewTitle extends CustomViewBase {
        public TextView titleView;
        public CustomViewTitle(Context context, Toolbar toolbar) {
            super(context, toolbar);
            // Inflated without a parent; the layout params prepared by CustomViewBase are applied
            // when attach inserts it.
            View actionbarTitle = View.inflate(context, R.layout.custom_view_title, null);
            titleView = (TextView) actionbarTitle.findViewById(R.id.title);
            setContentView(actionbarTitle);
        }

        public CustomViewTitle(Context context, ActionBar actionBar) {
            super(context, actionBar);
            View actionbarTitle = View.inflate(context, R.layout.custom_view_title, null);
            titleView = (TextView) actionbarTitle.findViewById(R.id.title);
            setContentView(actionbarTitle);
        }
        public void setTitle(int res) {
            titleView.setText(res);
        }
        public void setTitle(String title) {
            titleView.setText(title);
        }
        /**
         * color is an ARGB color int, not a resource id. It stays in effect for later setTitle
         * calls because those only change the text.
         */
        public void setTitleWithColor(String title,int color) {
            titleView.setTextColor(color);
            titleView.setText(title);
        }
    }
}
