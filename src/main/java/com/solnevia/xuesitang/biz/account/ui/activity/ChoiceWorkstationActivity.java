/*
 * Shows a list of ResultCorpListBean entries from the presenter in a vertical RecyclerView.
 * Tapping an entry opens MainActivity in a fresh task and finishes this screen. attachPresenter
 * shows a loading indicator and creates the presenter. onCreate builds the adapter, wires the list
 * and ends with loadWorks, which needs that presenter to exist. showWorks hides the indicator,
 * parses the response's "data" array with Gson and appends the items to the adapter.
 */
package com.solnevia.xuesitang.biz.account.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solnevia.xuesitang.MainActivity;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.adapter.ChoiceWorksAdapter;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.bean.ResultCorpListBean;
import com.solnevia.xuesitang.biz.account.presenter.ChoiceWorkPresenterImpl;
import com.solnevia.xuesitang.biz.account.presenter.ChoiceWorksActivityView;
import com.solnevia.xuesitang.biz.account.presenter.ChoiceWorksPresenter;
import com.solnevia.xuesitang.utils.Contents;
import com.solnevia.xuesitang.utils.GsonUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceWorkstationActivity extends BaseActivity implements ChoiceWorksActivityView, ChoiceWorksAdapter.OnItemClickListener {
    @BindView(R.id.ry_choice_works)
    public RecyclerView ry_choice_works;
    /**
     * Created in onCreate and filled only by showWorks, so it must exist before the presenter
     * delivers data.
     */
    public ChoiceWorksAdapter adapter;
    public ChoiceWorksPresenter presenter;
    public LinearLayoutManager layoutManager;
    public View netLayout;
    public TextView noNetText;

    @Override
    public int getLayoutResID() {
        return R.layout.choice_work_station_main_layout;
    }

    @Override
    public void attachPresenter() {
        // This indicator is hidden in showWorks, whether or not parsing succeeds.
        showLoading("");
        presenter = new ChoiceWorkPresenterImpl( this);
        presenter.attachView(this);
    }

    @Override
    public void showWorks(JSONObject data) {
        hideLoading();
        try {
            Gson gson = GsonUtils.getGson();
            // The anonymous TypeToken subclass keeps the generic List<ResultCorpListBean> type, so
            // Gson builds typed items rather than maps.
            Type type = new TypeToken<List<ResultCorpListBean>>(){}.getType();
            // getJSONArray throws JSONException when "data" is missing or not an array. That leads
            // to the catch below, which shows a load-failure toast.
            List<ResultCorpListBean> datas = gson.fromJson(data.getJSONArray("data").toString(),type);

            String s = "列表："+datas.toString();

            adapter.addWorks(datas);

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "数据加载失败", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void showError(String message, int code) {

    }

    @Override
    public void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        adapter = new ChoiceWorksAdapter(this);
        netLayout=findViewById(R.id.net_layout);
        noNetText = findViewById(R.id.tv_no_net);
        // Both branches hide the banner. The first also fills its text when Contents.Net_Work is
        // non-empty.
        if(!Contents.Net_Work.isEmpty()){
            netLayout.setVisibility(View.GONE);
            noNetText.setText(Contents.Net_Work);
        }else {
            netLayout.setVisibility(View.GONE);
        }
        ry_choice_works.setLayoutManager(new LinearLayoutManager(this));
        ry_choice_works.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Must come after setAdapter, because showWorks writes into the adapter.
        presenter.loadWorks(this);
    }

    @Override
    public void onItemClick(int position, ResultCorpListBean corpListBean) {
        Intent intent = new Intent(ChoiceWorkstationActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onNetConnected() {
        super.onNetConnected();
        netLayout.setVisibility(View.GONE);
    }

    @Override
    public void onNetDisconnected() {
        super.onNetDisconnected();
        // Keeps the banner hidden and refreshes its text from Contents.Net_Work on disconnect.
        netLayout.setVisibility(View.GONE);
        noNetText.setText(Contents.Net_Work);
    }

    @Override
    public void onWebConnected(boolean retry, String requestId) {
        super.onWebConnected(retry, requestId);
        netLayout.setVisibility(View.GONE);
    }

    @Override
    public void onWebDisconnected(String requestId) {
        super.onWebDisconnected(requestId);
        netLayout.setVisibility(View.GONE);
        noNetText.setText(Contents.Net_Work);
    }
}
