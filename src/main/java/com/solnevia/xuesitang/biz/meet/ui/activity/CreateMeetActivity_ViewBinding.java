/*
 * Binds CreateMeetActivity's public view fields with Butter Knife. The constructor looks up each
 * id under the source view, assigns it to the matching field, and installs debounced listeners on
 * the start-time and duration views that forward to target.onClick. unbind reverses all of it: it
 * clears the fields and listeners, and a second call throws IllegalStateException.
 */
package com.solnevia.xuesitang.biz.meet.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.xuesitang.R;

public class CreateMeetActivity_ViewBinding implements Unbinder {
    public CreateMeetActivity target;

    /**
     * Kept so that unbind can remove the click listeners these views hold.
     */
    public View meetStartTimeView;
    public View meetSumTimeView;

    @UiThread
    public CreateMeetActivity_ViewBinding(CreateMeetActivity target) {
        // Uses the window's decor view as the lookup root, so it must run after the content view
        // is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateMeetActivity_ViewBinding(final CreateMeetActivity target, View source) {
        this.target = target;

        View view;
        // Throws if an id is missing from the layout or its view has another type, so the layout
        // must contain every id bound here.
        target.main_layout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'main_layout'", LinearLayout.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.meet_start_time, "field 'mMeetStartTime' and method 'onClick'");
        target.mMeetStartTime = Utils.castView(view, R.id.meet_start_time, "field 'mMeetStartTime'", TextView.class);
        meetStartTimeView = view;
        // A quick double tap is dropped by Butter Knife's debouncing listener instead of opening a
        // picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.meet_sum_time, "field 'mMeetSumTime' and method 'onClick'");
        target.mMeetSumTime = Utils.castView(view, R.id.meet_sum_time, "field 'mMeetSumTime'", TextView.class);
        meetSumTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.center_text = Utils.findRequiredViewAsType(source, R.id.center_text, "field 'center_text'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", EditText.class);
        target.meet_host = Utils.findRequiredViewAsType(source, R.id.meet_host, "field 'meet_host'", TextView.class);
        target.sw_open_phone = Utils.findRequiredViewAsType(source, R.id.sw_open_phone, "field 'sw_open_phone'", Switch.class);
        target.sw_open_mute = Utils.findRequiredViewAsType(source, R.id.sw_open_mute, "field 'sw_open_mute'", Switch.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateMeetActivity target = this.target;
        // Clearing target first makes any second call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.main_layout = null;
        target.mUserName = null;
        target.mMeetStartTime = null;
        target.mMeetSumTime = null;
        target.center_text = null;
        target.mTitle = null;
        target.meet_host = null;
        target.sw_open_phone = null;
        target.sw_open_mute = null;

        // Removing the listeners stops the views from keeping the activity reachable through
        // target.
        meetStartTimeView.setOnClickListener(null);
        meetStartTimeView = null;
        meetSumTimeView.setOnClickListener(null);
        meetSumTimeView = null;
    }
}
