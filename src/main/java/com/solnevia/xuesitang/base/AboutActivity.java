/*
 * Shows the about screen. It fills in a version string passed by the launching intent and opens
 * the agreement screen, either plain for the privacy policy or with a page URL. It asks for
 * confirmation before handing the customer-service number to the system dialer. It also toggles an
 * eye-protection overlay: the switch saves its state under the "OPEN_EYA" preference and posts a
 * MsgEvent. BaseActivity's onBaseMessage uses that event to add or remove its dim overlay in each
 * live activity, and activities created later read the same preference in onCreate.
 */
package com.solnevia.xuesitang.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.biz.account.ui.activity.LoginAgreementActivity;
import com.solnevia.xuesitang.event.MsgEvent;
import com.solnevia.xuesitang.utils.DialogUtils;
import com.solnevia.xuesitang.utils.SpUtil;
import com.solnevia.xuesitang.utils.TipDialog;

public class AboutActivity extends BaseActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.about_activity;
    }

    @Override
    public void attachPresenter() {

    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so the user still places the
     * call; the "tel:" scheme is what makes the dialer accept the data.
     */
    public void dialPhone(String phone) {

        Intent intent = new Intent(Intent.ACTION_DIAL);
        //url:统一资源定位符
        //uri:统一资源标示符（更广）
        intent.setData(Uri.parse("tel:" + phone));

        //开启系统拨号器
        startActivity(intent);

    }

    @Override
    public void detachPresenter() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lookups work only because BaseActivity.onCreate, called just above, has already
        // set the content view from getLayoutResID.
        final RelativeLayout privacyRl =  findViewById(R.id.privacy_rl);
        final TextView versionCodeTv = findViewById(R.id.version_code_tv);
        final TextView telephoneText = findViewById(R.id.telephone_text);
        // When the caller put no "version_code" extra, this is null and the TextView shows empty
        // text.
        final String versionCode = getIntent().getStringExtra("version_code");
        versionCodeTv.setText(versionCode);
        //隐私政策
        privacyRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No "url" extra is passed here, unlike the handler further down, so
                // LoginAgreementActivity gets only its default input.
                Intent intent = new Intent(AboutActivity.this, LoginAgreementActivity.class);
                startActivity(intent);

            }
        });
        telephoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is shown with dashes in the message but passed to dialPhone as plain
                // digits, so both strings must be changed together.
                DialogUtils.showDialog(AboutActivity.this, "提示", "是否拨打客服电话：\n400-000-0000", new TipDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(View view) {
                        dialPhone("4000000000");
                    }
                });
            }
        });
        findViewById(R.id.jzjd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AboutActivity.this, LoginAgreementActivity.class);
                // Same target screen as the privacy entry, but this time with an explicit page URL
                // in the "url" extra.
                intent.putExtra("url","https://e.school.example/operate/app/index.html");
                startActivity(intent);

            }
        });

        Switch openEyes = findViewById(R.id.switch_aye);
        // The saved state defaults to off. It is set before the listener is attached, so restoring
        // it neither posts an event nor rewrites the preference.
        openEyes.setChecked(SpUtil.get().getBoolean("OPEN_EYA", false));
        openEyes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The event updates activities that are already open at once, and the saved
                // preference makes activities created later add the overlay themselves.
                new MsgEvent(MsgEvent.OPEN_EYA).setData(isChecked).post();
                SpUtil.get().putBoolean("OPEN_EYA", isChecked);
            }
        });

    }


}
