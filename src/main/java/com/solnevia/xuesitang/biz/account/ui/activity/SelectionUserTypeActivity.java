/*
 * Lets the user pick one of three account roles and sends each one to its next screen. onClick
 * highlights the chosen tile, dims the other two, and then navigates. The first tile opens
 * RegisterWorkstationActivity to create a company. The student tile opens MainActivity on a
 * cleared task and finishes this screen. The teacher tile opens PassWordJoinCorpActivity. onCreate
 * binds the views and reads region, phone, code and an optional WeChatBean from the launching
 * intent, and the presenter hooks are empty.
 */
package com.solnevia.xuesitang.biz.account.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevia.xuesitang.MainActivity;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.bean.WeChatBean;

public class SelectionUserTypeActivity extends BaseActivity {

    @BindView(R.id.title_top)
    public TextView mTitleTop;
    @BindView(R.id.user_type_one)
    public LinearLayout user_type_one;//教育工作者
    @BindView(R.id.user_type_student)
    public LinearLayout user_type_student;//学员
    @BindView(R.id.user_type_teacher)
    public LinearLayout user_type_teacher;//教师

    @Override
    public int getLayoutResID() {
        return R.layout.user_type_main_layout;
    }

    public WeChatBean weChatBean = null;
    public String region;
    public int code;
    public String phone;

    @OnClick({R.id.user_type_one, R.id.user_type_student, R.id.user_type_teacher})
    public void onClick(View view) {
        switch (view.getId()) {
            // This screen stays in the back stack, so coming back from registration shows this
            // tile still highlighted.
            case R.id.user_type_one://创建
                user_type_one.setBackgroundResource(R.drawable.background_user_type_selector);
                user_type_teacher.setBackgroundResource(R.drawable.background_user_type_no_selector);
                user_type_student.setBackgroundResource(R.drawable.background_user_type_no_selector);
                Intent intent = new Intent(SelectionUserTypeActivity.this, RegisterWorkstationActivity.class);
                startActivity(intent);
                break;
            case R.id.user_type_student://学生
                user_type_one.setBackgroundResource(R.drawable.background_user_type_no_selector);
                user_type_teacher.setBackgroundResource(R.drawable.background_user_type_no_selector);
                user_type_student.setBackgroundResource(R.drawable.background_user_type_selector);
                Intent intent2 = new Intent(SelectionUserTypeActivity.this, MainActivity.class);
                // Clears every earlier screen so that Back from MainActivity does not reach role
                // selection; finish() also ends this one.
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                finish();
                break;
            case R.id.user_type_teacher://老师
                user_type_one.setBackgroundResource(R.drawable.background_user_type_no_selector);
                user_type_teacher.setBackgroundResource(R.drawable.background_user_type_selector);
                user_type_student.setBackgroundResource(R.drawable.background_user_type_no_selector);
                // Started like the first option, so this screen stays underneath it.
                startActivity(new Intent(SelectionUserTypeActivity.this, PassWordJoinCorpActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        region = getIntent().getStringExtra("region");
        phone = getIntent().getStringExtra("phone");
        // Defaults to -1 when the caller passes no code.
        code = getIntent().getIntExtra("code", -1);
        // weChatBean stays null unless the data extra exists.
        if (getIntent().hasExtra("data")) {
            weChatBean = (WeChatBean) getIntent().getParcelableExtra("data");
        }
    }

    @Override
    public void attachPresenter() {

    }

    @Override
    public void detachPresenter() {

    }


}
