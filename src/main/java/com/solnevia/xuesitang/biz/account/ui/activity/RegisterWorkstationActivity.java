/*
 * Collects a company name, a short name and an industry choice, then passes them to the register
 * presenter to create a company. onCreate binds the views and fills the industry spinner with two
 * real choices plus a trailing placeholder. It also reads the launching intent's extras and adds
 * text watchers that enable submit only while both text fields are filled. onClick checks the
 * input and calls applyCorp. The presenter answers through onRegisterSucceeded, which opens
 * MainActivity on a fresh task, or onCodeFailed, which turns error codes into toasts; both hide
 * the loading indicator that onClick showed.
 */
package com.solnevia.xuesitang.biz.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.solnevia.xuesitang.MainActivity;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.bean.WeChatBean;
import com.solnevia.xuesitang.biz.account.presenter.RegisterPresenter;
import com.solnevia.xuesitang.biz.account.presenter.RegisterPresenterImpl;
import com.solnevia.xuesitang.biz.account.ui.view.RegisterActivityView;
import com.solnevia.xuesitang.utils.MaxLengthWatcher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RegisterWorkstationActivity extends BaseActivity implements RegisterActivityView {

    @BindView(R.id.title_top)
    public TextView mTitleTop;
    @BindView(R.id.corp_name)
    public EditText mCorpName;
    @BindView(R.id.line)
    public View mLine;
    @BindView(R.id.submit)
    public TextView mSubmit;

    @Override
    public int getLayoutResID() {
        return R.layout.register_work_station_main_layout;
    }

    public RegisterPresenter presenter;
    public String region;
    public int code;
    public String phone;
    public WeChatBean weChatBean = null;
    @BindView(R.id.corp_abbreviation_name)
    public EditText corp_abbreviation_name;
    @BindView(R.id.spinner_job)
    public Spinner spinner_job;//产业列表

    /**
     * Position last reported by the spinner listener, and -1 until the listener fires. onClick
     * treats both -1 and the placeholder position as no choice made.
     */
    public int selectedJobIndex = -1;
    public Myadapter adapter;
    public ArrayAdapter<CharSequence> jobAdapter;

    /**
     * Shared by the adapter and onClick. Indexes 0 and 1 are real industries and the last index is
     * the placeholder prompt. This order fixes the industry number sent to the presenter.
     */
    public List<String> jobTypes = new ArrayList<>();

    @Override
    public void attachPresenter() {
        presenter = new RegisterPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    public void detachPresenter() {
        presenter.detachView();
        // Once this is null, applyCorp can no longer be reached from onClick.
        presenter = null;
    }

    @Override
    public void onRegisterSucceeded(JSONObject jsonResult) {
        hideLoading();
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from MainActivity
        // cannot return to this form or the screens before it; finish() then ends this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRegisterFailed(String msg, int code) {

    }

    @Override
    public void onCodeSent(JSONObject jsonResult) {

    }

    @Override
    public void onCodeFailed(String msg, int code) {
        // Ends the loading indicator that onClick shows before the request.
        hideLoading();
        // Code 3006 shows the company-name-exists toast and 3044 the short-name-exists toast. Any
        // other code gets a generic creation-failed toast.
        switch (code) {
            case 3006:
                ToastUtils.show("企业名已经存在");
                break;
            case 3044:
                ToastUtils.show("企业简称已存在");
                break;
            default:
                ToastUtils.show("创建失败");
        }
    }

    @OnClick({R.id.submit})
    public void onClick(View view) {
        if (view.getId() == R.id.submit) {
            String corpName = mCorpName.getText().toString();
            String corpAbbreviation = corp_abbreviation_name.getText().toString();

            if (TextUtils.isEmpty(corpName) && corpName.length() < 3) {
                ToastUtils.show("请输入有效的企业");
                return;
            }
            if (TextUtils.isEmpty(corpAbbreviation)) {
                ToastUtils.show("请输入有效的企业");
                return;
            }
            // Rejects both a selection the listener never reported and the placeholder. With three
            // entries, the placeholder is index 2.
            if (selectedJobIndex == -1 || selectedJobIndex == jobTypes.size() - 1) {
                ToastUtils.show("请选择行业");
                return;
            }
            if (weChatBean != null) {
                weChatBean.getAccess_token();
            }
            // Shifts to a 1-based industry number: the first entry (other industries) sends 1 and
            // the second (education) sends 2.
            int selectJob = selectedJobIndex + 1;
            // The indicator stays up until onRegisterSucceeded or onCodeFailed hides it.
            showLoading("");
            presenter.applyCorp(this, selectJob, corpName, corpAbbreviation);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The placeholder must stay last, because getCount, the grey rendering in getView and the
        // check in onClick all find it at size - 1.
        jobTypes.add("其他行业");
        jobTypes.add("教育行业");
        jobTypes.add("请选择所属行业");
        adapter = new Myadapter<>(this, android.R.layout.simple_spinner_dropdown_item, jobTypes);
        spinner_job.setAdapter(adapter);
        // Preselecting the placeholder makes the closed spinner show the prompt, while getCount
        // keeps the prompt out of the dropdown list.
        spinner_job.setSelection(jobTypes.size() - 1, true); // 设置默认选中项目
        spinner_job.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Can also run for the initial placeholder selection, which is why onClick checks
                // the last index as well as -1.
                selectedJobIndex = position; // 记录选中的项目
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        region = getIntent().getStringExtra("region");
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getIntExtra("code", -1);
        // Read only when present, so weChatBean stays null when the extra is absent.
        if (getIntent().hasExtra("data")) {
            weChatBean = (WeChatBean) getIntent().getParcelableExtra("data");
        }
        // Submit starts disabled, and only the two watchers below can enable it.
        mSubmit.setBackgroundResource(R.drawable.un_read_phone_btn);
        mSubmit.setClickable(false);
        corp_abbreviation_name.addTextChangedListener(new MaxLengthWatcher(6, corp_abbreviation_name) {
            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers repeat the same test, so an edit in either field re-checks the
                // button against the current text of both fields.
                if (!TextUtils.isEmpty(mCorpName.getText().toString()) && !TextUtils.isEmpty(corp_abbreviation_name.getText().toString())) {
                    mSubmit.setBackgroundResource(R.drawable.sure_btn);
                    mSubmit.setClickable(true);
                }else {
                    mSubmit.setBackgroundResource(R.drawable.un_read_phone_btn);
                    mSubmit.setClickable(false);
                }
            }
        });

        mCorpName.addTextChangedListener(new MaxLengthWatcher(30, mCorpName) {
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(mCorpName.getText().toString()) && !TextUtils.isEmpty(corp_abbreviation_name.getText().toString())) {
                    mSubmit.setBackgroundResource(R.drawable.sure_btn);
                    mSubmit.setClickable(true);
                }else {
                    mSubmit.setBackgroundResource(R.drawable.un_read_phone_btn);
                    mSubmit.setClickable(false);
                }
            }
        });
    }

    /**
     * Hides the last list element from the dropdown by reporting one item fewer. It also draws the
     * closed spinner's current item itself and shows the placeholder in grey.
     */
    public class Myadapter<T> extends ArrayAdapter {
        public Myadapter(@NonNull Context context, int resource, @NonNull List<T> objects) {
            super(context, resource, objects);
        }

        @Override
        public int getCount() {
            // 返回count-1，将"最后一项"排除出列表项
            int count = super.getCount();
            // With the three entries this returns 2; an empty list returns 0 instead of -1.
            return count > 0 ? count - 1 : count;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Reuses a recycled view when one is given, and otherwise inflates the platform's
            // single-line spinner item, whose text view has the id text1.
            if (convertView == null) {
                convertView = LayoutInflater.from(RegisterWorkstationActivity.this).inflate(android.R.layout.simple_spinner_item, parent, false);
            }
            // Reads from jobTypes, the same list passed to super, so positions match the adapter's
            // items.
            if (position == jobTypes.size() - 1) {
                TextView item2 = (TextView) convertView.findViewById(android.R.id.text1);
                item2.setText(jobTypes.get(position));
                item2.setTextSize(16);
                item2.setTextColor(Color.parseColor("#909199"));
            } else {
                TextView item2 = (TextView) convertView.findViewById(android.R.id.text1);
                item2.setText(jobTypes.get(position));
                item2.setTextSize(16);
                item2.setTextColor(getResources().getColor(R.color.color_ff000000));
            }
            return convertView;
        }
    }
}
