/*
 * Connects ProfileActivity's @BindView fields and its click handler to views in the window, and
 * undoes both in unbind. Each clickable view is found, cast into its activity field where it has
 * one, and kept in a private field. It then gets a DebouncingOnClickListener that forwards to
 * target.onClick, so one switch on the view id handles every tap. unbind may run only once: it
 * clears the activity's fields, then removes every listener so the views stop holding the
 * activity.
 */
package com.solnevia.xuesitang.biz.mine.ui.activity;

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

public class ProfileActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks that the bindings are already cleared.
     */
    private ProfileActivity target;

    /**
     * Kept so that unbind can remove listeners after the activity fields are cleared; for
     * rl_cancel_user this is the only reference, since the activity has no field for it.
     */
    private View viewLogoutBtn;
    private View viewPassword;
    private View viewPhone;
    private View viewName;
    private View viewTitle;
    private View viewCancelUser;
    private View viewWechatBind;

    @UiThread
    public ProfileActivity_ViewBinding(ProfileActivity target) {
        // Searches the whole window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted text names the field in that error.
        target.mUserAvatars = Utils.findRequiredViewAsType(source, R.id.user_avatars, "field 'mUserAvatars'", ImageView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
        target.mUserPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'mUserPhone'", TextView.class);
        target.mUserNick = Utils.findRequiredViewAsType(source, R.id.user_nick, "field 'mUserNick'", TextView.class);
        // Views that have both a field and a click handler are found once, then cast, so the same
        // reference goes into the field and into viewLogoutBtn.
        view = Utils.findRequiredView(source, R.id.logout_btn, "field 'mLogoutBtn' and method 'onClick'");
        target.mLogoutBtn = Utils.castView(view, R.id.logout_btn, "field 'mLogoutBtn'", TextView.class);
        viewLogoutBtn = view;
        // DebouncingOnClickListener ignores clicks in quick succession, so a fast double tap
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_pro_fele_password, "field 'rl_pro_fele_password' and method 'onClick'");
        target.rl_pro_fele_password = Utils.castView(view, R.id.rl_pro_fele_password, "field 'rl_pro_fele_password'", RelativeLayout.class);
        viewPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_pro_fele_phone, "field 'rl_pro_fele_phone' and method 'onClick'");
        target.rl_pro_fele_phone = Utils.castView(view, R.id.rl_pro_fele_phone, "field 'rl_pro_fele_phone'", RelativeLayout.class);
        viewPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_pro_fele_name, "field 'rl_pro_fele_name' and method 'onClick'");
        target.rl_pro_fele_name = Utils.castView(view, R.id.rl_pro_fele_name, "field 'rl_pro_fele_name'", RelativeLayout.class);
        viewName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_pro_fele_title, "field 'rl_pro_fele_title' and method 'onClick'");
        target.rl_pro_fele_title = Utils.castView(view, R.id.rl_pro_fele_title, "field 'rl_pro_fele_title'", RelativeLayout.class);
        viewTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.wechat_bind, "field 'wechat_bind' and method 'onClick'");
        target.wechat_bind = Utils.castView(view, R.id.wechat_bind, "field 'wechat_bind'", RelativeLayout.class);
        viewWechatBind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.email_nick = Utils.findRequiredViewAsType(source, R.id.email_nick, "field 'email_nick'", TextView.class);
        // Only the click is bound here; no activity field receives this view.
        view = Utils.findRequiredView(source, R.id.rl_cancel_user, "method 'onClick'");
        viewCancelUser = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileActivity target = this.target;
        // A second call throws instead of failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields first means any later use of them in the activity fails with a
        // NullPointerException.
        target.mUserAvatars = null;
        target.mUserName = null;
        target.mUserPhone = null;
        target.mUserNick = null;
        target.mLogoutBtn = null;
        target.rl_pro_fele_password = null;
        target.rl_pro_fele_phone = null;
        target.rl_pro_fele_name = null;
        target.rl_pro_fele_title = null;
        target.wechat_bind = null;
        target.email_nick = null;

        // Removing each listener drops the anonymous class that captures target, so the views no
        // longer keep the activity reachable.
        viewLogoutBtn.setOnClickListener(null);
        viewLogoutBtn = null;
        viewPassword.setOnClickListener(null);
        viewPassword = null;
        viewPhone.setOnClickListener(null);
        viewPhone = null;
        viewName.setOnClickListener(null);
        viewName = null;
        viewTitle.setOnClickListener(null);
        viewTitle = null;
        viewWechatBind.setOnClickListener(null);
        viewWechatBind = null;
        viewCancelUser.setOnClickListener(null);
        viewCancelUser = null;
    }
}
