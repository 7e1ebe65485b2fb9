/*
 * Shows a list of images passed in by intent, with a full-screen pager opened over the list, and a
 * menu action whose behavior depends on the intent's type. onCreate reads the intent before
 * building the list, because type and position pick the adapter's arguments and the first checked
 * row. Both adapters share the images list, so checked flags set on its items show in the list.
 * doneItem is cached in onPrepareOptionsMenu and retitled by the list click and by goBack. For
 * type 2 the menu action posts a DoodlePreViewEvent with the chosen index and finishes; for other
 * types it opens a rename dialog, and the presenter answers through showBrowseResult or
 * showBrowseError.
 */
package com.solnevia.xuesitang.biz.file.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.toast.ToastUtils;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.base.GoBackListener;
import com.solnevia.xuesitang.bean.DetailRequestBean;
import com.solnevia.xuesitang.biz.doodle.utils.BoardManagerControl;
import com.solnevia.xuesitang.biz.file.presenter.BrowsePresenter;
import com.solnevia.xuesitang.biz.file.presenter.BrowsePresenterImpl;
import com.solnevia.xuesitang.biz.file.ui.adapter.ImageListAdapter;
import com.solnevia.xuesitang.biz.file.ui.adapter.ImageListBigAdapter;
import com.solnevia.xuesitang.biz.file.ui.adapter.OnImageItemClickListener;
import com.solnevia.xuesitang.biz.file.ui.view.BrowseActivityView;
import com.solnevia.xuesitang.event.DoodlePreViewEvent;
import com.solnevia.xuesitang.event.OnRefreshMeetEvent;
import com.solnevia.xuesitang.biz.doodle.view.NoScrollViewPager;
import com.solnevia.xuesitang.utils.Contents;
import com.solnevia.xuesitang.utils.DialogUtils;
import com.solnevia.xuesitang.utils.EditTextDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BrowseActivity extends BaseActivity implements ViewPager.OnPageChangeListener, GoBackListener, BrowseActivityView {

    /**
     * readIntent replaces this with the intent's list, which is the object both adapters read and
     * whose checked flags are changed here.
     */
    List<DetailRequestBean.ImagesBean> images = new ArrayList<>();
    ImageListAdapter listAdapter;
    ImageListBigAdapter bigAdapter;
    String title = "";
    private BrowsePresenter presenter;
    int type;
    private long id;
    private MenuItem doneItem;
    private View netLayout;
    /**
     * Index of the checked list row: it starts from the intent, is updated by the checked listener
     * and by the select action, and is sent in the DoodlePreViewEvent.
     */
    int position = 0;
    private TextView noNetText;
    private Handler handler = new Handler();
    /**
     * Used as the pager's offscreen page limit, keeping one page on each side of the current one
     * loaded.
     */
    private final static int DEFAULT_FLAG = 1;
    boolean shareOwner = false;
    /**
     * The row that opened the pager; swiping pages only changes the title, so this stays on the
     * tapped row.
     */
    private int selectedPosition;

    @Override
    public int getLayoutResID() {
        return R.layout.browse_activity;
    }

    @BindView(R.id.rvBrImageList)
    RecyclerView rvBrImageList;

    @BindView(R.id.br_viewPager)
    NoScrollViewPager br_viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        netLayout = findViewById(R.id.net_layout);
        noNetText = (TextView) findViewById(R.id.tv_no_net);

        // The banner is hidden in both branches; its text is copied from Contents.Net_Work only
        // when that is non-empty.
        if (!Contents.Net_Work.isEmpty()) {
            netLayout.setVisibility(View.GONE);
            noNetText.setText(Contents.Net_Work);
        } else {
            netLayout.setVisibility(View.GONE);
        }

        // Must run before setupRecyclerView, which reads type and position.
        readIntent();

        // shareOwner stays false when no room has been joined.
        if (BoardManagerControl.getInstance().getJoinRoom() != null) {
            shareOwner = BoardManagerControl.getInstance().getJoinRoom().isShareOwner();
        }

        setupRecyclerView();

        setGoBackListener(this);

    }


    @Override
    public void attachPresenter() {
        presenter = new BrowsePresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    public void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Shows the page number counting from 1, e.g. page index 0 of 5 images gives "1 / 5".
        setActionBarTitle((i + 1) + " / " + images.size());
    }


    @Override
    public void onPageScrollStateChanged(int i) {

    }


    /**
     * 如果打开了，就关闭
     */
    @Override
    public void goBack() {
        // While the pager is showing, back returns to list mode; only a back press from the list
        // clears the images and finishes.
        if (br_viewPager.getVisibility() == View.VISIBLE) {
            // Hidden only for type 2 when not the share owner, matching the rule in
            // onPrepareOptionsMenu.
            doneItem.setVisible(type != 2 || shareOwner);
            br_viewPager.setVisibility(View.GONE);

            listAdapter.notifyDataSetChanged();

            setActionBarTitle(title);
            if (type == 2) {
                doneItem.setTitle(Html.fromHtml("<font color='#EA3C4C'>完成</font>"));
            } else {
                doneItem.setTitle(Html.fromHtml("<font color='#EA3C4C'>重命名</font>"));
            }
        } else {
            images.clear();
            finish();
        }
    }

    @Override
    public void onNetDisconnected() {
        super.onNetDisconnected();

        // The handler was created when the activity was constructed, so these posted view changes
        // run on that thread's looper.
        handler.post(() -> {
            netLayout.setVisibility(View.GONE);
            noNetText.setText(Contents.Net_Work);

        });


    }

    @Override
    public void onNetConnected() {
        super.onNetConnected();

        handler.post(() -> netLayout.setVisibility(View.GONE));
    }

    @Override
    public void onWebConnected(boolean reConnected, String msg) {
        super.onWebConnected(reConnected, msg);
        handler.post(() -> netLayout.setVisibility(View.GONE));
    }

    @Override
    public void onWebDisconnected(String msg) {
        super.onWebDisconnected(msg);

        handler.post(() -> {
            netLayout.setVisibility(View.GONE);
            noNetText.setText(Contents.Net_Work);

        });
    }

    private void readIntent() {
        Intent intent = getIntent();
        // The list, title, id, type and position extras; a missing id, type or position reads as
        // 0.
        images = intent.getParcelableArrayListExtra("list");
        title = intent.getStringExtra("title");
        id = intent.getLongExtra("id", 0);
        type = intent.getIntExtra("type", 0);
        position = intent.getIntExtra("position", 0);

        setActionBarTitle(title);
    }

    private void setupRecyclerView() {
        rvBrImageList.setLayoutManager(new LinearLayoutManager(rvBrImageList.getContext()));
        // Only type 2 passes shareOwner and the start position to the list adapter; other types
        // get false and 0.
        if (type == 2) {
            listAdapter = new ImageListAdapter(this, shareOwner, position);
        } else {
            listAdapter = new ImageListAdapter(this, false, 0);
        }
        rvBrImageList.setAdapter(listAdapter);
        listAdapter.setData(images);
        rvBrImageList.scrollToPosition(position);

        // The bounds check skips marking a row when position lies beyond the list.
        if (images != null && position < images.size()) {
            images.get(position).setChecked(true);
        }

        listAdapter.setOnItemClickListener(new OnImageItemClickListener() {
            @Override
            public void onItemClick(int position, DetailRequestBean.ImagesBean imageDetailBean) {

                // A new pager adapter is built on every tap, over the same images list.
                br_viewPager.setAdapter(bigAdapter = new ImageListBigAdapter(BrowseActivity.this, images));
                bigAdapter.setListener(new OnImageItemClickListener() {
                    @Override
                    public void onItemClick(int position, DetailRequestBean.ImagesBean imageDetailBean) {

                        // Tapping a full-size page toggles the action bar between shown and
                        // hidden.
                        if (getSupportActionBar().isShowing()) {
                            getSupportActionBar().hide();

                        } else {
                            getSupportActionBar().show();
                        }
                    }
                });

                // Kept so the select action can send the tapped row, e.g. tapping index 2 of 7
                // sets this to 2 and the title to "3/7".
                selectedPosition = position;
                setActionBarTitle((position + 1) + "/" + images.size());

                br_viewPager.setCurrentItem(position);
                br_viewPager.setVisibility(View.VISIBLE);

                // Type 2 retitles the item to 选择, which onOptionsItemSelected checks to use
                // selectedPosition; other types hide the item while the pager is open.
                if (type == 2) {
                    doneItem.setTitle(Html.fromHtml("<font color='#EA3C4C'>选择</font>"));
                } else {
                    doneItem.setVisible(false);
                }
            }
        });


        // Single choice: every row is unchecked except the tapped one, e.g. tapping 3 of 5 leaves
        // only index 3 checked.
        listAdapter.setItemCheckedListener(position -> {

            for (int i = 0; i < images.size(); i++) {
                images.get(i).setChecked(i == position);
            }

            BrowseActivity.this.position = position;
            listAdapter.notifyDataSetChanged();
        });

        br_viewPager.setOffscreenPageLimit(DEFAULT_FLAG);
        br_viewPager.addOnPageChangeListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_create_room_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Cached here because goBack and the list click listener retitle or hide it later.
        doneItem = menu.findItem(R.id.done);

        if (type == 2) {
            if (shareOwner) {
                doneItem.setTitle(Html.fromHtml("<font color='#EA3C4C'>完成</font>"));
            } else {
                doneItem.setVisible(false);
            }


        } else {
            doneItem.setTitle(Html.fromHtml("<font color='#EA3C4C'>重命名</font>"));
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeetingEventUserEvent(OnRefreshMeetEvent evt) {

        // Stays open when no room is joined or board preview is open; otherwise a refresh event
        // closes the activity.
        if (BoardManagerControl.getInstance().getJoinRoom() == null || BoardManagerControl.getInstance().getJoinRoom().isOpen_board_preview()) {
            return;
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {

            // With the 选择 title (pager open) the tapped row is sent; with any other title the
            // checked row is sent.
            if (type == 2) {

                String key = item.getTitle().toString() + " 选中：" + position;

                if (item.getTitle().toString().equalsIgnoreCase("选择")) {
                    position = selectedPosition;

                    EventBus.getDefault().post(new DoodlePreViewEvent(position));
                } else {
                    EventBus.getDefault().post(new DoodlePreViewEvent(position));
                }

                images.clear();
                finish();

            } else {
                // Split the title into base name and extension; a title without a dot has no extension
                int dotIndex = title.lastIndexOf(".");
                String tempSubTitle = dotIndex >= 0 ? title.substring(dotIndex) : "";
                String tempTitle = dotIndex >= 0 ? title.substring(0, dotIndex) : title;

                DialogUtils.showDialogInput2(this, "重命名该文件", tempTitle, new EditTextDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(String text) {

                        // An empty name is refused with a toast; otherwise the extension is put
                        // back, e.g. "report" + ".pdf".
                        if (text.isEmpty()) {
                            ToastUtils.show("文件名不能为空");
                        } else {
                            String newTitle = "重命名：" + (text + tempSubTitle);

                            // The presenter reports back through showBrowseResult on success or
                            // showBrowseError on failure.
                            presenter.openFile(BrowseActivity.this, id, text + tempSubTitle);
                        }
                    }
                });
            }


        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void showBrowseResult(long id, JSONObject obj, String title) {

        // Storing the new title makes the next rename split the renamed name.
        this.title = title;
        setActionBarTitle(title);
        ToastUtils.show("重命名成功！");

    }

    @Override
    public void showBrowseError(String err, int code) {
        // The error text and code are not shown; every failure gives the same toast.
        ToastUtils.show("重命名失败！");
    }
}
