/*
 * Connects MineFragment's annotated fields to views in its layout and sends clicks on six of them
 * to MineFragment.onClick; unbind undoes both. The constructor looks up each id in source, fails
 * if a view is missing or has the wrong type, and writes it into the fragment's field. Clickable
 * views are also kept here so their listeners can be removed after the fragment's fields are
 * nulled. The target reference acts as the bound flag: unbind clears it first, and a second call
 * throws.
 */
package com.solnevia.xuesitang.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.xuesitang.R;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Non-null exactly while the bindings are live.
     */
    private MineFragment target;

    /**
     * Kept separately from the fragment's fields so unbind can still reach these views after those
     * fields are nulled.
     */
    private View profileLayoutView;
    private View rlMeetSettingView;
    private View aboutMiaView;
    private View tvUserAgreementView;
    private View rlChoiceworksView;
    private View corpNameView;

    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        // Throws if the id is missing from source or the view is not the given class; the
        // description string goes into the error message.
        target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'mUserAvatar'", ImageView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
        target.mIcon1 = Utils.findRequiredViewAsType(source, R.id.icon_1, "field 'mIcon1'", ImageView.class);
        target.mIcon2 = Utils.findRequiredViewAsType(source, R.id.icon_2, "field 'mIcon2'", ImageView.class);
        target.mIconRight = Utils.findRequiredViewAsType(source, R.id.icon_right, "field 'mIconRight'", ImageView.class);
        target.mIcon3 = Utils.findRequiredViewAsType(source, R.id.icon_3, "field 'mIcon3'", ImageView.class);
        target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", TextView.class);

        View view;

        // Looked up and then cast in two steps because this view also gets a click listener, and
        // the uncast reference is the one kept.
        view = Utils.findRequiredView(source, R.id.corp_name, "field 'mCorpName' and method 'onClick'");
        target.mCorpName = Utils.castView(view, R.id.corp_name, "field 'mCorpName'", TextView.class);
        corpNameView = view;
        // The debouncing listener drops a click that arrives before the previous accepted click's
        // re-enable post has run, so a fast double tap starts one activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.profile_layout, "field 'mProfileLayout' and method 'onClick'");
        target.mProfileLayout = Utils.castView(view, R.id.profile_layout, "field 'mProfileLayout'", RelativeLayout.class);
        profileLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_meet_setting, "field 'rl_meet_setting' and method 'onClick'");
        target.rl_meet_setting = Utils.castView(view, R.id.rl_meet_setting, "field 'rl_meet_setting'", RelativeLayout.class);
        rlMeetSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.about_mia, "field 'about_mia' and method 'onClick'");
        target.about_mia = Utils.castView(view, R.id.about_mia, "field 'about_mia'", RelativeLayout.class);
        aboutMiaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_user_agreement, "field 'tv_user_agreement' and method 'onClick'");
        target.tv_user_agreement = Utils.castView(view, R.id.tv_user_agreement, "field 'tv_user_agreement'", TextView.class);
        tvUserAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_choiceworks, "field 'rl_choiceworks' and method 'onClick'");
        target.rl_choiceworks = Utils.castView(view, R.id.rl_choiceworks, "field 'rl_choiceworks'", RelativeLayout.class);
        rlChoiceworksView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local variable so the field can be nulled before the fragment's fields are
        // cleared.
        MineFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before any other work, so a repeated unbind hits the exception above instead of
        // touching already-nulled views.
        this.target = null;

        // Nulling the fields stops the fragment from holding views that belong to a destroyed
        // layout.
        target.mUserAvatar = null;
        target.mUserName = null;
        target.mIcon1 = null;
        target.mIcon2 = null;
        target.mIconRight = null;
        target.mIcon3 = null;
        target.mCorpName = null;
        target.mPhone = null;
        target.mProfileLayout = null;
        target.rl_meet_setting = null;
        target.about_mia = null;
        target.tv_user_agreement = null;
        target.rl_choiceworks = null;

        // Removing each listener drops the view's reference to the fragment through the click
        // callback.
        profileLayoutView.setOnClickListener(null);
        profileLayoutView = null;

        rlMeetSettingView.setOnClickListener(null);
        rlMeetSettingView = null;

        aboutMiaView.setOnClickListener(null);
        aboutMiaView = null;

        tvUserAgreementView.setOnClickListener(null);
        tvUserAgreementView = null;

        rlChoiceworksView.setOnClickListener(null);
        rlChoiceworksView = null;

        corpNameView.setOnClickListener(null);
        corpNameView = null;
    }
}
