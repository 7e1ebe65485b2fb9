/*
 * Joins a corporation by passcode: the screen takes region, phone, code and optional WeChat data
 * from its intent, and the submit button turns on only when the field holds exactly 8 characters.
 * Submitting shows a loading view and asks the presenter to check the passcode. A success reply is
 * parsed for a corp id, which starts a second request through presenter.joinCorp. Each request
 * ends in its own success or failure callback. A long press on the field opens a context menu that
 * copies, pastes or selects the text through the system clipboard.
 */
package com.solnevia.xuesitang.biz.account.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.bean.ResultCorporationBean;
import com.solnevia.xuesitang.bean.WeChatBean;
import com.solnevia.xuesitang.biz.account.presenter.PassWordJoinCropPresenter;
import com.solnevia.xuesitang.biz.account.presenter.PassWordJoinCropPresenterImpl;
import com.solnevia.xuesitang.biz.account.ui.view.PassWordJoinCorpActivityView;
import com.solnevia.xuesitang.utils.DialogUtils;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.solnevia.xuesitang.utils.SoftKeyboardUtils;
import com.solnevia.xuesitang.utils.TipDialog;
import com.solnevia.xuesitang.widget.PwdEditText;

import org.json.JSONObject;

public class PassWordJoinCorpActivity extends BaseActivity implements PassWordJoinCorpActivityView {
    public String region, phone;
    /**
     * Set from the intent in onCreate; -1 when the intent has no "code" extra.
     */
    public int code;
    public PassWordJoinCropPresenter presenter;
    /**
     * Stays null unless the launching intent carries a "data" extra.
     */
    public WeChatBean wechatInfo = null;
    @BindView(R.id.et_pwd)
    public PwdEditText mEtPwd;

    @BindView(R.id.submit)
    public TextView mSubmit;

    @Override
    public void attachPresenter() {
        // The presenter is built with this activity and then attached to it as its view, so its
        // results come back through the onJoin* and onCorp* methods below.
        presenter = new PassWordJoinCropPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    public void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.password_join_corp_main_layout;
    }

    /**
     * Fetched on the first copy or paste, then reused by both verifyApkCrc and getClipboardText.
     */
    public ClipboardManager clipboardManager = null;

    /**
     * These ids are passed to menu.add in onCreateContextMenu and matched in
     * onContextItemSelected, so the three values must stay distinct.
     */
    public final int menuItemPaste = 1; // 粘贴
    public final int menuItemCopy = 2; // 复制
    public final int menuItemSelectAll = 3; // 全选

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Each branch first toasts the action's name. An id other than 1, 2 or 3 does nothing
        // here.
        switch (item.getItemId()) {
            case menuItemCopy: // 复制
                ToastUtils.show("复制");
                verifyApkCrc();
                break;
            case menuItemPaste: // 粘贴
                ToastUtils.show("粘贴");
                getClipboardText();
                break;
            case menuItemSelectAll: // 全选
                ToastUtils.show("全选");
                mEtPwd.selectAll();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    public InputMethodManager inputMethodManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        region = getIntent().getStringExtra("region");
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getIntExtra("code", -1);
        if (getIntent().hasExtra("data")) {
            wechatInfo = getIntent().getParcelableExtra("data");
        }

        // Set to 8, the same length afterTextChanged requires before it enables submit.
        mEtPwd.cellCount = 8;
        // Starts disabled because the field starts empty; only the watcher below turns it on.
        mSubmit.setClickable(false);
        // Registering the field lets a long press on it open the menu built in
        // onCreateContextMenu.
        registerForContextMenu(mEtPwd);
        SoftKeyboardUtils.setEditTextState(mEtPwd);
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an exact length of 8 enables submit. For example, 7 or 9 characters swap in
                // the other background and disable the button.
                if (mEtPwd.getText().toString().length() == 8) {
                    mSubmit.setBackgroundResource(R.drawable.sure_btn);
                    mSubmit.setClickable(true);
                } else {
                    mSubmit.setBackgroundResource(R.drawable.un_read_phone_btn);
                    mSubmit.setClickable(false);
                }
            }
        });
    }

    @OnClick({R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit: {
                // The loading view stays up through both requests. Only the failure callbacks or
                // onCorpInfoLoaded hide it.
                showLoading("");
                String pwd = mEtPwd.getText().toString();
                // Sends the field text as typed, with no trimming.
                presenter.getCorpPassword(this, pwd);
            }
            break;
        }
    }

    @Override
    public void onJoinSucceeded(JSONObject obj) {
        // The JSON object is written back to a string and parsed by Gson into
        // ResultCorporationBean. Its corp id feeds joinCorp, which answers through
        // onCorpInfoLoaded or onCorpLoadFailed.
        ResultCorporationBean resultInfo = GsonUtils.getGson().fromJson(obj.toString(), ResultCorporationBean.class);
        if (resultInfo != null) {
            presenter.joinCorp(this, resultInfo.getCorp_id());
        }
    }

    @Override
    public void onJoinFailed(String responseHead, int code) {
        hideLoading();
        // Only 3042 and 3011 get their own toasts. Every other code gets the general join-failed
        // message, and responseHead is not read.
        if (code == 3042) {//口令码错误
            ToastUtils.show("口令码错误，请稍后重试输入");
        } else if (code == 3011) {
            ToastUtils.show("口令码过期，请联系管理员");
        } else {
            ToastUtils.show("申请加入企业失败，请稍后再试");
        }
    }

    //申请部分
    @Override
    public void onCorpLoadFailed(String responseHead, int code) {
        hideLoading();
        // Only 3045 gets its own message, that an application is already awaiting review. Any
        // other code gets the general failure toast.
        if (code == 3045) {
            ToastUtils.show("你已提交申请，请耐心等待管理员审核");
        } else {
            ToastUtils.show("申请加入企业失败，请稍后再试");
        }
    }

    @Override
    public void onCorpInfoLoaded(JSONObject obj) {
        hideLoading();
        // The activity closes only when the dialog's confirm is tapped.
        DialogUtils.showDialog1(this, "您的申请已提交"
                , "请耐心等待企业管理员审核通过", new TipDialog.OnClickListener() {
            @Override
            public void onClickConfirm(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The order of the add calls sets the menu order: paste, copy, select all.
        menu.add(0, menuItemPaste, 0, "粘贴");
        menu.add(0, menuItemCopy, 0, "复制");
        menu.add(0, menuItemSelectAll, 0, "全选");
    }

    // 把输入框内容复制到剪贴板
    private void verifyApkCrc() {
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) this
                    .getSystemService(Context.CLIPBOARD_SERVICE);
        }
        // Replaces whatever clip is on the clipboard with the field's current text as a plain-text
        // clip labelled "simple text".
        ClipData clip = ClipData.newPlainText("simple text", mEtPwd.getText());
        clipboardManager.setPrimaryClip(clip);
    }

    // 把剪贴板内容粘贴到输入框
    private void getClipboardText() {
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) this
                    .getSystemService(Context.CLIPBOARD_SERVICE);
        }
        // Starts empty, so when the clipboard has no clip, the setText below clears the field
        // after the toast.
        String resultString = "";
        // 检查剪贴板是否有内容
        if (!clipboardManager.hasPrimaryClip()) {
            ToastUtils.show("剪切板为空");
        } else {
            // 获取剪贴板的剪贴数据集
            ClipData clipData = clipboardManager.getPrimaryClip();
            String whatGet = "";
            // Each item is coerced to text and appended in order; for example, items "12" and "34"
            // give "1234".
            int clipItemCount = clipData.getItemCount();
            for (int i = 0; i < clipItemCount; i++) {
                ClipData.Item item = clipData.getItemAt(i);
                CharSequence text = item.coerceToText(this);
                resultString += text;
                whatGet = "item : " + i + ": " + text;
            }
        }
        mEtPwd.setText(resultString);
    }
}
