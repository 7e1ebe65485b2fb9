/*
 * Connects a PassWordJoinCorpActivity's passcode field and submit view to its fields, and routes
 * taps on submit to the activity's onClick. unbind may run once; it clears both fields and removes
 * the listener held in viewSubmit.
 */
package com.solnevia.xuesitang.biz.account.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.widget.PwdEditText;

public class PassWordJoinCorpActivity_ViewBinding implements Unbinder {
  public PassWordJoinCorpActivity target;

  /**
   * Kept so unbind can remove the listener after target.mSubmit is nulled.
   */
  public View viewSubmit;

  @UiThread
  public PassWordJoinCorpActivity_ViewBinding(PassWordJoinCorpActivity target) {
    // The decor view is the search root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PassWordJoinCorpActivity_ViewBinding(final PassWordJoinCorpActivity target, View source) {
    this.target = target;

    View view;
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", PwdEditText.class);
    // A missing submit id fails here, as a required lookup, before any listener is set.
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", TextView.class);
    viewSubmit = view;
    // Debounced, so fast repeat taps cannot start the passcode request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PassWordJoinCorpActivity target = this.target;
    // Calling unbind again throws, because this.target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPwd = null;
    target.mSubmit = null;

    // Removing the listener breaks the view's reference to the activity.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
