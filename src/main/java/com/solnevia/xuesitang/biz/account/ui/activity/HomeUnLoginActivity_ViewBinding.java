/*
 * Looks up the views of HomeUnLoginActivity by id, stores them in its fields, and sends clicks on
 * the join and login buttons and the three radio buttons to target.onClick. environment_change is
 * only looked up, with no listener. unbind clears every field and removes the five listeners.
 */
package com.solnevia.xuesitang.biz.account.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.xuesitang.R;

public class HomeUnLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a second unbind throws because of this.
   */
  public HomeUnLoginActivity target;

  /**
   * These views are kept so unbind can detach their listeners after the activity's fields are
   * cleared.
   */
  public View joinBtnView;
  public View loginBtnView;
  public View radioButton1View;
  public View radioButton2View;
  public View radioButton3View;

  @UiThread
  public HomeUnLoginActivity_ViewBinding(HomeUnLoginActivity target) {
    // The decor view serves as the root for all id lookups, covering the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeUnLoginActivity_ViewBinding(final HomeUnLoginActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws when the id is absent from the layout, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.join_btn, "field 'mJoinBtn' and method 'onClick'");
    target.mJoinBtn = Utils.castView(view, R.id.join_btn, "field 'mJoinBtn'", TextView.class);
    joinBtnView = view;
    // Each click goes through a debouncing listener that suppresses clicks in quick succession.
    // The join button also has its own isFastDoubleClick check in onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = Utils.castView(view, R.id.login_btn, "field 'mLoginBtn'", TextView.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioButton1, "field 'radioButton1' and method 'onClick'");
    target.radioButton1 = Utils.castView(view, R.id.radioButton1, "field 'radioButton1'", RadioButton.class);
    radioButton1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioButton2, "field 'radioButton2' and method 'onClick'");
    target.radioButton2 = Utils.castView(view, R.id.radioButton2, "field 'radioButton2'", RadioButton.class);
    radioButton2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioButton3, "field 'radioButton3' and method 'onClick'");
    target.radioButton3 = Utils.castView(view, R.id.radioButton3, "field 'radioButton3'", RadioButton.class);
    radioButton3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // environment_change only changes visibility, so it is cast directly with no listener.
    target.environment_change = Utils.findRequiredViewAsType(source, R.id.environment_change, "field 'environment_change'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeUnLoginActivity target = this.target;
    // Fails on a repeated unbind instead of calling methods on views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJoinBtn = null;
    target.mLoginBtn = null;
    target.radioButton1 = null;
    target.radioButton2 = null;
    target.radioButton3 = null;
    target.environment_change = null;

    // Removing the listeners stops later clicks from reaching an activity whose fields are now
    // null.
    joinBtnView.setOnClickListener(null);
    joinBtnView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    radioButton1View.setOnClickListener(null);
    radioButton1View = null;
    radioButton2View.setOnClickListener(null);
    radioButton2View = null;
    radioButton3View.setOnClickListener(null);
    radioButton3View = null;
  }
}
