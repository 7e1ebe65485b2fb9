/*
 * Base for dialog fragments that inflate their layout once and reuse it. onCreate sets the host's
 * orientation mode and the dialog animation style. onCreateView inflates getLayoutResId on the
 * first call only, runs initViews, and detaches the cached rootView from any old parent.
 * onActivityCreated turns showsDialog off around the superclass call, then puts the view into the
 * dialog, sets the owner activity and restores saved dialog state itself. Subclasses supply
 * getLayoutResId and may override initViews.
 */
package com.solnevia.xuesitang.base;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.solnevia.xuesitang.R;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Key under which the dialog's saved state bundle is read from savedInstanceState in
     * onActivityCreated.
     */
    public static final String SAVED_DIALOG_STATE_KEY = "android:savedDialogState";
    public String className = getClass().getSimpleName();
    /**
     * Kept across view destruction, so later onCreateView calls return the same view with its
     * state, and initViews runs only once per instance.
     */
    public View rootView;

    public LayoutInflater layoutInflater;

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * showsDialog is false during the superclass call and is set true afterwards, whatever it was
     * before. The view setup below then runs here; a view that already has a parent makes it throw
     * IllegalStateException.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (this.getShowsDialog()) {

            this.setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
        this.setShowsDialog(true);
        View view = this.getView();
        if (view != null) {
            if (view.getParent() != null) {
                throw new IllegalStateException("DialogFragment can not be attached to a container view");
            }
            Dialog dialog = this.getDialog();
            dialog.setContentView(view);
        }

        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            this.getDialog().setOwnerActivity(activity);
        }

        if (savedInstanceState != null) {
            Bundle dialogState = savedInstanceState.getBundle(SAVED_DIALOG_STATE_KEY);
            if (dialogState != null) {
                this.getDialog().onRestoreInstanceState(dialogState);
            }
        }
    }

    /**
     * getActivity() must be non-null here. The orientation change applies to the host activity and
     * is not reset in this class.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        // 设置弹出动画样式
        this.setStyle(STYLE_NORMAL, R.style.mypopwindow_anim_style);
    }

    /**
     * Detaching rootView from its earlier parent is needed because a view can have only one
     * parent, and the cached view may still belong to the previous dialog's window.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutInflater = inflater;
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResId(), container, false);
            initViews();
        }
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Called once, right after the first inflation, when rootView is already set.
     */
    public void initViews() {
    }

    public abstract int getLayoutResId();
}
