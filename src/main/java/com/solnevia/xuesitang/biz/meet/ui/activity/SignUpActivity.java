/*
 * Activity that displays sign-up details in four views bound by ButterKnife; it has no presenter,
 * so both presenter hooks are empty.
 */
package com.solnevia.xuesitang.biz.meet.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.view.mine_ImageViewPlus;

public class SignUpActivity extends BaseActivity {

    @BindView(R.id.sign_up_crop_name)
    public TextView sign_up_crop_name;
    @BindView(R.id.sign_up_crop_time)
    public TextView sign_up_crop_time;
    @BindView(R.id.img_user_avatars)
    public mine_ImageViewPlus img_user_avatars;
    @BindView(R.id.sign_up_user_name)
    public TextView sign_up_user_name;

    @Override
    public int getLayoutResID() {
        return R.layout.sign_up_main;
    }

    @Override
    public void attachPresenter() {

    }

    @Override
    public void detachPresenter() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate and looks the views up in the window, so it succeeds
        // only when the window already holds a layout with these four ids.
        ButterKnife.bind(this);
    }
}
