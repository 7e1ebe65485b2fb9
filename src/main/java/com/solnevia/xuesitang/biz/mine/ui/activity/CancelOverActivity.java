/*
 * Shows the confirmation after an account is cancelled, naming the phone number passed in the
 * "phone" extra. Leaving the screen by the action bar back listener, the Back key or the Home key
 * clears all stored settings and restarts at LoginPhoneActivity in a fresh task. Home goes through
 * onUserLeaveHint, which clears settings and sets userLeft. onRestart then moves to login when the
 * user returns.
 */
package com.solnevia.xuesitang.biz.mine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.base.GoBackListener;
import com.solnevia.xuesitang.biz.account.ui.activity.LoginPhoneActivity;

/**
 * description:注销成功
 */
public class CancelOverActivity
        extends BaseActivity
{



    @BindView(R.id.tip_text)
    public TextView tip_text;

    public String phone;

    @Override
    public int getLayoutResID()
    {
        return R.layout.cance_over_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setActionBarTitle("账号注销成功");


        phone=getIntent().getStringExtra("phone");
        // If the extra is missing, phone is null and string concatenation prints the word null
        // inside the quotes.
        tip_text.setText("账号“"+phone+"”已注销成功");

        setGoBackListener(new GoBackListener()
        {
            @Override
            public void goBack()
            {
                SettingUtils.getInstance().clearAll();
                Intent intent = new Intent(CancelOverActivity.this, LoginPhoneActivity.class);
                // NEW_TASK with CLEAR_TASK wipes the existing task, so LoginPhoneActivity becomes
                // its only activity and no earlier screen is reachable by Back.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|  Intent.FLAG_ACTIVITY_NEW_TASK|  Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    public void attachPresenter() {

    }

    @Override
    public void detachPresenter() {

    }

    /**
     * Set only by onUserLeaveHint and never reset, because onRestart finishes this activity when
     * it is true.
     */
    private boolean userLeft;

    @Override
    public void onUserLeaveHint()
    {
        super.onUserLeaveHint();
        // Home is not delivered to onKeyDown, so stored user info is cleared when the user leaves.
        userLeft = true;
        SettingUtils.getInstance().clearAll();
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
        // Only a return after the user left the screen sends them to login; other restarts keep
        // this screen.
        if (userLeft)
        {
            Intent intent = new Intent(CancelOverActivity.this, LoginPhoneActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|  Intent.FLAG_ACTIVITY_NEW_TASK|  Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                SettingUtils.getInstance().clearAll();
                Intent intent = new Intent(CancelOverActivity.this, LoginPhoneActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|  Intent.FLAG_ACTIVITY_NEW_TASK|  Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                // Returning true consumes Back, so the default finish-on-back handling does not
                // also run.
                return true;
            case KeyEvent.KEYCODE_HOME:
                SettingUtils.getInstance().clearAll();
                Intent intent1 = new Intent(CancelOverActivity.this, LoginPhoneActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|  Intent.FLAG_ACTIVITY_NEW_TASK|  Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent1);
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode,event);
        }
    }

}
