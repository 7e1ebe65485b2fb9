/*
 * Fills the area-code list screen. A JAdapter bound to the JListView builds header and entry rows
 * through convert. The search box re-filters on each edit, and a tap posts the entry's code and
 * closes the screen. Data is applied at most twice: first the cached JSON, then the server reply,
 * which replaces both the cache and the list when it carries entries.
 */
package com.solnevia.xuesitang.jcontactlib.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.biz.account.model.AccountModel;
import com.solnevia.xuesitang.biz.account.model.AccountModelImpl;
import com.solnevia.xuesitang.event.QuhaoEvent;
import com.solnevia.xuesitang.jcontactlib.JAdapter;
import com.solnevia.xuesitang.jcontactlib.JListView;
import com.solnevia.xuesitang.jcontactlib.JViewHolder;
import com.solnevia.xuesitang.jcontactlib.RegionBean;
import com.solnevia.xuesitang.utils.GsonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Area-code picker. The list comes from the backend (api.account.getareacode, a RegionBean with
 * an English name, a Chinese name and its pinyin per entry) and is kept in SettingUtils so the
 * next opening shows it at once. Entries are grouped by first letter (of the pinyin on a Chinese
 * system, of the English name otherwise) with an index bar, and can be searched. The chosen
 * code goes back to the calling screen as a QuhaoEvent.
 */
public class QuHaoActivity extends BaseActivity {

    /** True on a Chinese system: names and sections then follow the Chinese names. */
    public static boolean isChinese = false;

    public JListView listView;
    public EditText searchText;
    public JAdapter<RegionBean.RegionListBean> adapter;
    /**
     * Made in attachPresenter and nulled in detachPresenter. The network callbacks treat null as
     * the sign that the screen is gone, and then do nothing.
     */
    public AccountModel model;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_quhao;
    }

    @Override
    public void attachPresenter() {
        model = new AccountModelImpl(this);
    }

    @Override
    public void detachPresenter() {
        model = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read again on each creation from the default locale's language, so a language change
        // shows the next time the screen opens. Being static, it is one value for the whole app.
        isChinese = Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.quhao_title));
        listView = findViewById(R.id.lv_quhao);
        searchText = findViewById(R.id.et_quhao_search);
        View loadingView = findViewById(R.id.tv_quhao_loading);

        // Starts empty. The same adapter receives the cached and the fresh list through
        // setContacts, together with the layouts for the bar, the preview, the rows and the
        // headers, and the loading view.
        adapter = new JAdapter<RegionBean.RegionListBean>(this, new ArrayList<RegionBean.RegionListBean>(), listView,
                R.layout.quhao_index_bar, R.layout.quhao_preview, R.layout.quhao_item, R.layout.quhao_header, loadingView) {
            @Override
            public void convert(JViewHolder viewHolder, RegionBean.RegionListBean item, int itemViewType) {
                // A header row carries its section letter in jFirstWord, and an entry row shows
                // its name and code.
                if (itemViewType == TYPE_HEADER) {
                    viewHolder.setText3(R.id.tv_quhao_section, item.getjFirstWord());
                } else {
                    // Shows the Chinese name on a Chinese system and the English name otherwise,
                    // matching how the sections are formed.
                    viewHolder.setCountryAndCode(R.id.tv_quhao_country, isChinese ? item.getCountry_zh() : item.getCountry(),
                            R.id.tv_quhao_code, item.getRegion_Code());
                }
            }
        };
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's item is read from the adapter by list position, and its region
                // code goes to the subscribers of QuhaoEvent.
                RegionBean.RegionListBean item = adapter.getItem(position);
                EventBus.getDefault().post(new QuhaoEvent(item.getRegion_Code()));
                finish();
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces at either end are trimmed, so " 86" searches the same as "86".
                adapter.filter(s.toString().trim());
            }
        });

        // A cached list is shown before the request is sent, so the screen is not empty while it
        // waits.
        String cached = SettingUtils.getInstance().getRegionBean();
        RegionBean regionBean = null;
        if (!TextUtils.isEmpty(cached)) {
            regionBean = GsonUtils.getGson().fromJson(cached, RegionBean.class);
            showRegions(regionBean);
        }
        // The cached version goes with the request, or null when nothing is cached.
        model.getAreaCode(regionBean == null ? null : regionBean.getVersion(), new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                // A non-zero code, or a reply after detachPresenter, leaves whatever list is
                // already shown.
                if (model == null || result.getCode() != 0) {
                    return;
                }
                RegionBean fresh = GsonUtils.getGson().fromJson(result.getData().toString(), RegionBean.class);
                // Only a reply with entries replaces the cache. Any other reply keeps the cached
                // list both on screen and stored.
                if (fresh != null && fresh.getRegion_list() != null && !fresh.getRegion_list().isEmpty()) {
                    // The raw data string is stored, which is the same JSON the cache path parses
                    // into a RegionBean on the next opening.
                    SettingUtils.getInstance().setRegionBean(result.getData().toString());
                    showRegions(fresh);
                }
            }

            @Override
            public void onError(NetError error) {
                // Errors are handed on only while the screen is still attached.
                if (model != null) {
                    MiaApplication.getInstance().handleNetError(QuHaoActivity.this, error);
                }
            }
        });
    }

    private void showRegions(RegionBean regionBean) {
        if (regionBean != null && regionBean.getRegion_list() != null) {
            adapter.setContacts(regionBean.getRegion_list());
        }
    }
}
