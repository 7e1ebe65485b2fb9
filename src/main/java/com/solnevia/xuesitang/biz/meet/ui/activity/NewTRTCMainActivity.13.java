package com.solnevia.xuesitang.biz.meet.ui.activity;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.bean.DetailRequestBean;
import com.solnevia.xuesitang.bean.RoomDetailBean;
import com.solnevia.xuesitang.bean.WebJoinRoomBean;
import com.solnevia.xuesitang.bean.doodle.BoardSwitchPageBean;
import com.solnevia.xuesitang.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.xuesitang.biz.doodle.utils.BoardManagerControl;
import com.solnevia.xuesitang.biz.doodle.utils.TimUtils;
import com.solnevia.xuesitang.biz.doodle.view.DoodleConfigParams;
import com.solnevia.xuesitang.biz.doodle.view.NoScrollViewPager;
import com.solnevia.xuesitang.biz.meet.ui.adapter.SmallHeadAdapter;
import com.solnevia.xuesitang.biz.newboradview.DoodleFragmentOne;
import com.solnevia.xuesitang.biz.newboradview.JoinMemberDialog;
import com.solnevia.xuesitang.biz.newboradview.NewFragmentPagerAdapter;
import com.solnevia.xuesitang.biz.newboradview.TrtcChatDialog;
import com.solnevia.xuesitang.popup.CameraChangePopup;
import com.solnevia.xuesitang.receiver.NetStateChangeObserver;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.tencent.trtc.TRTCCloud;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Meeting screen that shows the whiteboard pages in a NoScrollViewPager; it also takes permission,
 * file dialog, network state, chat and global layout callbacks through the listed interfaces.
 */
public class NewTRTCMainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver, TimUtils.OnChatMessageListener, TimUtils.OnTimListener, ViewTreeObserver.OnGlobalLayoutListener {

    public DoodleConfigParams doodleConfig;

    /**
     * Left, middle and right fragments of the three-page window; they are reset to null on every
     * rebuild and stay null in single-board mode.
     */
    public DoodleFragmentOne boardFragment1, boardFragment2, boardFragment3;
    /**
     * The fragment for the page being shown; it is reassigned every time the pager is moved to a
     * new item.
     */
    public DoodleFragmentOne doodleFragment;
    public NewFragmentPagerAdapter pagerAdapter;
    /**
     * Passed on to DoodleFragmentOne.switchPage when a board change redraws the fragments in
     * place.
     */
    public boolean animateEnabled = true;

    @BindView(com.solnevia.xuesitang.R.id.vp_doodles)
    public NoScrollViewPager mViewPager;

    /**
     * Pager contents in display order: one fragment in single-board mode, or up to three forming a
     * window around the current page.
     */
    public List<DoodleFragmentOne> doodleFragments;

    public boolean chatEnabled = false;
    public JoinMemberDialog joinMemberDialog;
    public TrtcChatDialog trtcChatDialog;
    public LinearLayoutManager headLayoutManager;
    public SmallHeadAdapter smallHeadAdapter;
    public RelativeLayout containerLayout;
    public View penSize10View;
    public AlphaAnimation fadeInAnimation;
    public AlphaAnimation fadeOutAnimation;
    public SharePopupWindow sharePopupWindow;
    public RoomDetailBean roomDetail;
    public WebJoinRoomBean joinRoomBean;
    public boolean pageFlag;
    public TRTCCloud trtcCloud;
    public CameraChangePopup cameraChangePopup;
    public int currentIndex = 0;



    public boolean hasVideoRenderer = false;

    /**
     * Builds or refreshes the whiteboard pager for the given page. A null pageBean does nothing.
     * Pages in pageBean are 1-based, while image list indices and pager items are 0-based.
     */
    private synchronized void initViewPage(BoardSwitchPageBean pageBean) {

        if (pageBean==null){
            return;
        }

        String pageLog="initViewPage 初始化 "+ GsonUtils.getGson().toJson(pageBean);
        // Only a share owner whose screen share is not running gets more than one board; everyone
        // else gets exactly one.
        int pageCount = 1;
        if (joinRoomBean.isShareOwner()) {
            if (!joinRoomBean.isIs_screen_started()){
                //共享管理者显示三个画板
                pageCount = BoardManagerControl.getInstance().getPageCount();
            }
        }
        // The pager never holds more than three fragments, however many pages the board has.
        if (pageCount > 3) {
            pageCount = 3;
        }

        // Fragments are recreated only when the pager does not exist yet or the needed count has
        // changed; otherwise the existing fragments are reused below.
        if (pagerAdapter == null || doodleFragments == null || doodleFragments.size() != pageCount) {
            /*
             * 最多三个画板，当前页一般居中，首页在最左，最后一页在最右
             * */
            doodleFragments = new ArrayList<>();
            doodleFragments.clear();
            boardFragment1=null;
            boardFragment2=null;
            boardFragment3=null;
            // showType is the offset from curPage to the image index of the leftmost fragment. -1
            // starts at page 1, -2 centres the current page, and -3 shows the last three pages.
            // For example, curPage 5 of 10 gives indices 3, 4, 5, labelled pages 4, 5, 6. curPage
            // 10 of 10 gives indices 7, 8, 9.
            if (joinRoomBean.isShareOwner() && !joinRoomBean.isIs_screen_started()) {
                //显示三个画板
                int  showType=-1;
                ArrayList<DetailRequestBean.ImagesBean> images = new ArrayList<>();
                if(BoardManagerControl.getInstance().getCurrentBoard()!=null&&BoardManagerControl.getInstance().getCurrentBoard().getImages()!=null) {
                    images = BoardManagerControl.getInstance().getCurrentBoard().getImages();
                }
                if (images.size()>0){
                    //展示文件
                   if (pageBean.getCurPage()==images.size()&&images.size()>=3){  //最后一页
                        showType=-3;
                    } else if (pageBean.getCurPage()>1){
                        showType=-2;
                    } else {
                        showType=-1;
                    }
                    // Fragment labels are the image index plus one, which keeps them 1-based.
                    if (pageCount > 0) {
                        boardFragment1 = new DoodleFragmentOne(this, images.get(pageBean.getCurPage() + showType).getResizeUrl(),
                                pageBean.getCurPage() + showType+1, images.get(pageBean.getCurPage() + showType).getWidth(), images.get(pageBean.getCurPage() + showType).getHeight());
                        doodleFragments.add(boardFragment1);
                    }
                    if (pageCount > 1) {
                        boardFragment2 = new DoodleFragmentOne(this, images.get(pageBean.getCurPage() + showType+1).getResizeUrl(),
                                pageBean.getCurPage() + showType + 1+1, images.get(pageBean.getCurPage() + showType + 1).getWidth(),
                                images.get(pageBean.getCurPage() + showType + 1).getHeight());
                        doodleFragments.add(boardFragment2);
                    }
                    if (pageCount > 2) {

                        boardFragment3 = new DoodleFragmentOne(this, images.get(pageBean.getCurPage() + showType+2).getResizeUrl(),
                                pageBean.getCurPage() + showType + 2+1, images.get(pageBean.getCurPage() + showType + 2).getWidth(),
                                images.get(pageBean.getCurPage() + showType + 2).getHeight());
                        doodleFragments.add(boardFragment3);
                    }
                }else {
                   if (pageBean.getCurPage()==pageBean.getTotalPage()&&pageBean.getTotalPage()>=3){  //最后一页
                        showType=-3;
                    } else if (pageBean.getCurPage()>1){
                        showType=-2;
                    } else {
                        showType=-1;
                    }
                    // With no images, each fragment is a blank board with a 16:9 aspect and no
                    // URL.
                    if (pageCount > 0) {
                        boardFragment1 = new DoodleFragmentOne(this, null,
                                pageBean.getCurPage() + showType, 16, 9);
                        doodleFragments.add(boardFragment1);
                    }
                    if (pageCount > 1) {
                        boardFragment2 = new DoodleFragmentOne(this, null,
                                pageBean.getCurPage() + showType + 1, 16, 9);
                        doodleFragments.add(boardFragment2);
                    }
                    if (pageCount > 2) {
                        boardFragment3 = new DoodleFragmentOne(this, null,
                                pageBean.getCurPage() + showType + 2, 16, 9);
                        doodleFragments.add(boardFragment3);
                    }
                }

                // The old adapter is given an empty list before a new adapter takes over the same
                // fragment manager.
                if (pagerAdapter != null) {
                    pagerAdapter.replaceFragments(new ArrayList<>());
                }
                pagerAdapter = new NewFragmentPagerAdapter(getSupportFragmentManager(), doodleFragments);
                pagerAdapter.notifyDataSetChanged();

                mViewPager.setAdapter(pagerAdapter);
                // With a limit of 3, all three window fragments stay created, so a neighbour keeps
                // its loaded bitmap. That bitmap can later be copied instead of reloaded.
                mViewPager.setOffscreenPageLimit(3);
                int totalPage = BoardManagerControl.getInstance().getPageCount();
                // Page 1 sits in item 0, the last page sits in item 2, or in item 1 when there are
                // fewer than three pages, and any other page sits in the middle item.
                if (pageBean.getCurPage() == 1) {
                    doodleFragment = doodleFragments.get(0);
                    mViewPager.setCurrentItem(0, false);
                } else if (pageBean.getCurPage() == totalPage) {
                    //可能不够三个
                    if (totalPage < 3) {
                        //中间页
                        doodleFragment = doodleFragments.get(1);
                        mViewPager.setCurrentItem(1, false);
                    } else {
                        doodleFragment = doodleFragments.get(2);
                        mViewPager.setCurrentItem(2, false);
                    }
                } else {
                    doodleFragment = doodleFragments.get(1);
                    mViewPager.setCurrentItem(1, false);
                }
            } else {
                //只显示一个画板
                if (pageBean.getResizeUrl() != null && !pageBean.getResizeUrl().isEmpty()) {
                    doodleFragment = new DoodleFragmentOne(this, pageBean.getResizeUrl(),
                            pageBean.getCurPage(), (int)pageBean.getW(), (int)pageBean.getH());
                } else {
                    doodleFragment = new DoodleFragmentOne(this, null, 1, 16, 9);
                }
                doodleFragments.add(0, doodleFragment);

                if (pagerAdapter == null) {
                    pagerAdapter = new NewFragmentPagerAdapter(getSupportFragmentManager(), doodleFragments);
                } else {
                    pagerAdapter.replaceFragments(doodleFragments);
                }
                mViewPager.setAdapter(pagerAdapter);
                mViewPager.setCurrentItem(0, false);
            }
            mViewPager.setPageMargin(10);

            mViewPager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //撤销工具栏
                    if (getEasyPopup(NewTRTCMainActivity.this)!=null) {
                        getEasyPopup(NewTRTCMainActivity.this).b();
                    }
                }
            });
            // These listeners are attached each time the fragments are rebuilt.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {

                    // Moving to a higher position records -1 and moving to a lower one records 1.
                    // This happens only in the three-fragment window mode, which needs at least
                    // three pages, and only while in the room.
                    String tempKaiqi= " :  onPageSelected()  position = " + position;

                    if (getDoodleFragment(NewTRTCMainActivity.this).getDoodleView()!=null){
                        getDoodleFragment(NewTRTCMainActivity.this).getTouchListener().f();
                    }

                    if (BoardManagerControl.getInstance().getSwitchPage()!=null&&BoardManagerControl.getInstance().getSwitchPage().getTotalPage()>=3) {
                        if (isInRoom(NewTRTCMainActivity.this)) {
                            if (getCurrentPosition(NewTRTCMainActivity.this) < position) {
                                setPageIndex(NewTRTCMainActivity.this, -1);
                            } else if (getCurrentPosition(NewTRTCMainActivity.this) > position) {
                                setPageIndex(NewTRTCMainActivity.this, 1);
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {        //页面状态改变监听，state=1 主动切换屏幕； state=2 跳转到其他的屏幕； state=0  完成本次切换；

                    if (BoardManagerControl.getInstance().getJoinRoom().isShareOwner()) {   //文件共享管理者
                        if (BoardManagerControl.getInstance().getSwitchPage()!=null){
                            //主动进行翻页
                            String temp = "主动进行翻页 state = " + state;
                            int totalPage = BoardManagerControl.getInstance().getPageCount();
                            // With fewer than three pages every page has its own fixed item, with
                            // item i holding page i + 1. When the scroll goes idle, the page is
                            // switched only if the item differs from the current page. The return
                            // skips the sliding-window logic below.
                            if(totalPage<3) {
                                if (state == 1) {          //正在滑动
                                    setSelectedIndex(NewTRTCMainActivity.this, mViewPager.getCurrentItem());
                                    setAudioPending(NewTRTCMainActivity.this, true);
                                } else if (state == 0) {     //停止滑动，手动操作
                                    if (isInRoom(NewTRTCMainActivity.this)) {
                                        //重新获取currentItem
                                        int currentItem = mViewPager.getCurrentItem();
                                        if (currentItem >= 0) {
                                            if (currentItem!=BoardManagerControl.getInstance().getSwitchPage().getCurPage()-1) {
                                                //设置为当前的画板
                                                setDoodleFragment(NewTRTCMainActivity.this, (DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(currentItem));
                                                int newPage=currentItem+1;
                                                String temp2 = "主动进行翻页()  page = " + newPage;
                                                BoardManagerControl.getInstance().switchToPage(newPage);
                                            }
                                        }
                                    }
                                    setAudioPending(NewTRTCMainActivity.this, false);
                                }
                                getDoodleFragment(NewTRTCMainActivity.this);
                                DoodleFragmentOne.setPaused(true);
                                return;
                            }
                            // With three or more pages the three fragments act as a sliding
                            // window. Swiping moves one page, and the contents are then shifted so
                            // that the middle item again holds the current page.
                            if (state == 1) {          //正在翻页

                                    setSelectedIndex(NewTRTCMainActivity.this, mViewPager.getCurrentItem());
                                    setAudioPending(NewTRTCMainActivity.this, true);

                            } else if (state == 0) {     //停止滑动，手动操作
                                int newPage = 0;
                                boolean isOnPage = false;
                                // A recorded direction of 0 means no new page was selected, so the
                                // idle state turns no page. A direction of 1 is read as one page
                                // back and any other nonzero value as one page forward.
                                if (isInRoom(NewTRTCMainActivity.this) && getPreviousPosition(NewTRTCMainActivity.this) != 0
                                        && BoardManagerControl.getInstance().getSwitchPage() != null) {
                                    //获取当前操作页
                                    if (getPreviousPosition(NewTRTCMainActivity.this) == 1) {//向左移动，页码减小
                                        newPage = BoardManagerControl.getInstance().getSwitchPage().getCurPage() - 1;
                                    } else {
                                        newPage = BoardManagerControl.getInstance().getSwitchPage().getCurPage() + 1;
                                    }
                                    if (newPage != BoardManagerControl.getInstance().getSwitchPage().getCurPage()) {
                                        isOnPage = true;
                                    }
                                    String temptewe = "主动进行翻页 oldPage " + BoardManagerControl.getInstance().getSwitchPage().getCurPage() + " newPage = " + newPage + " totalPage " + totalPage;

                                    // Out-of-range targets, before page 1 or past totalPage, leave
                                    // the pager and the page as they are.
                                    if (newPage > 0 && newPage <= totalPage) {
                                        if (getDoodleFragment(NewTRTCMainActivity.this) != null && getDoodleFragment(NewTRTCMainActivity.this).getDoodleView() != null) {
                                            // The current drawing is cleared before the fragments
                                            // receive other pages' images.
                                            getDoodleFragment(NewTRTCMainActivity.this).getDoodleView().clear();  //每次先清空
                                        }
                                        if (BoardManagerControl.getInstance().getCurrentBoard().getImages() != null) {
                                            int direction = getPreviousPosition(NewTRTCMainActivity.this);


                                            //重新绘制图片
                                            if (direction == 1) {
                                                String temp2 = "主动进行翻页 GO_LEFT page = " + newPage;

                                                //向左移动,更换位置
                                                if (newPage >= 2 && newPage < totalPage - 1) {
                                                    if (((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(1)).getDoodleView().getBitmap()!=null) {
                                                        ((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(2)).copyImageTo((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(1),((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(1)).getImageUrl());
                                                    } else {
                                                        ((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(2)).setImage(BoardManagerControl.getInstance()
                                                                .getCurrentBoard().getImages().get(newPage));
                                                    }

                                                    if (((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(0)).getDoodleView().getBitmap()!=null) {
                                                        ((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(1)).copyImageTo((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(0),((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(0)).getImageUrl());
                                                    } else {
                                                        ((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(1)).setImage(BoardManagerControl.getInstance()
                                                                .getCurrentBoard().getImages().get(newPage - 1));
                                                    }
                                                }
                                            } else if (direction == -1) {
                                                //向右移动，更换位置
                                                String temp2 = "主动进行翻页 GO_RIGHT page = " + newPage;

                                                if (newPage > 2 && newPage < totalPage) {

                                                    if (((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(1)).getDoodleView().getBitmap()!=null) {
                                                        ((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(0)).copyImageTo((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(1),((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(1)).getImageUrl());
                                                    } else {
                                                        ((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(0)).setImage(BoardManagerControl.getInstance()
                                                                .getCurrentBoard().getImages().get(newPage - 2));
                                                    }
                                                    if (((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(2)).getDoodleView().getBitmap()!=null) {
                                                        ((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(1)).copyImageTo((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(2),((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(2)).getImageUrl());
                                                    } else {
                                                        ((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(1)).setImage(BoardManagerControl.getInstance()
                                                                .getCurrentBoard().getImages().get(newPage - 1));
                                                    }
                                                }
                                            }
                                            // The pager is moved without animation after the
                                            // shift, so the user stays on the same page while it
                                            // moves to its proper item.
                                            setAudioPending(NewTRTCMainActivity.this, false);
                                            if (newPage == 1) {
                                                setDoodleFragment(NewTRTCMainActivity.this, (DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(0));
                                                mViewPager.setCurrentItem(0, false);
                                            } else if (newPage == totalPage) {
                                                setDoodleFragment(NewTRTCMainActivity.this, (DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(2));
                                                mViewPager.setCurrentItem(2, false);
                                            } else {
                                                setDoodleFragment(NewTRTCMainActivity.this, (DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(1));
                                                mViewPager.setCurrentItem(1, false);
                                            }
                                            // The edge fragment freed by the shift is filled only
                                            // after the pager has moved. Going back, the left
                                            // fragment gets page newPage - 1 (index newPage - 2).
                                            // Going forward, the right fragment gets page newPage
                                            // + 1 (index newPage).
                                            if (direction == 1) {
                                                //向左移动,更换位置
                                                if (newPage >= 2 && newPage < totalPage - 1) {

                                                    ((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(0)).setImage(BoardManagerControl.getInstance()
                                                            .getCurrentBoard().getImages().get(newPage - 2));
                                                }
                                            } else if (direction == -1) {
                                                if (newPage > 2 && newPage < totalPage) {
                                                    ((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(2)).setImage(BoardManagerControl.getInstance()
                                                            .getCurrentBoard().getImages().get(newPage));
                                                }

                                            }
                                        } else {
                                            setAudioPending(NewTRTCMainActivity.this, false);
                                            if (newPage == totalPage) {
                                                setDoodleFragment(NewTRTCMainActivity.this, (DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(2));
                                                mViewPager.setCurrentItem(2, false);
                                            } else if (newPage == 1) {
                                                setDoodleFragment(NewTRTCMainActivity.this, (DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(0));
                                                mViewPager.setCurrentItem(0, false);
                                            } else {
                                                setDoodleFragment(NewTRTCMainActivity.this, (DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(1));
                                                mViewPager.setCurrentItem(1, false);
                                            }
                                        }
                                        // The recorded direction is reset, so a later idle state
                                        // with no new selection does not turn the page again.
                                        setPageIndex(NewTRTCMainActivity.this, 0);
                                        if (newPage > 0 && newPage <= totalPage) {
                                            String temp2 = "主动进行翻页  SwitchPage to " + newPage;
                                            BoardManagerControl.getInstance().switchToPage(newPage);
                                        }
                                    }
                                }

                                setAudioPending(NewTRTCMainActivity.this, false);
                                // When sharing without a page change, the current board's drawing
                                // and text are redrawn.
                                if (isSharing(NewTRTCMainActivity.this) && !isOnPage) {
                                    //刷新当前板的涂画和文字数据
                                    BoardManagerControl.getInstance().refreshPage();
                                }
                                setSharingFlag(NewTRTCMainActivity.this, false);
                            }
                        }
                    }
                }
            });
            // Called on the class, so it applies to every DoodleFragmentOne, not one instance.
            DoodleFragmentOne.setPaused(true);
            // Records which board the fragments were built for. The wb_id check below uses it to
            // detect a board change.
            pagerAdapter.detailRequest = BoardManagerControl.getInstance().getCurrentBoard();
        } else if (doodleFragments.size() > 0) {
            // Same fragment count: fragments are reused and only redrawn, and only for a share
            // owner with the board started whose board has changed or was never recorded.
            if (joinRoomBean.isShareOwner()&&joinRoomBean.isIs_board_started()) {
                if (pagerAdapter.detailRequest == null
                        || ((BoardManagerControl.getInstance().getCurrentBoard() != null) && (pagerAdapter.detailRequest.getWb_id() != BoardManagerControl.getInstance().getCurrentBoard().getWb_id()))) {
                    ArrayList<DetailRequestBean.ImagesBean> images = new ArrayList<>();
                    if(BoardManagerControl.getInstance().getCurrentBoard()!=null&&BoardManagerControl.getInstance().getCurrentBoard().getImages()!=null){
                        images = BoardManagerControl.getInstance().getCurrentBoard().getImages();
                    }
                    if (images.size()>0){
                        //展示文件
                        int showType=0;
                        if (pageBean.getCurPage()==images.size()&&images.size()>=3){  //最后一页
                            showType=-3;
                        } else if (pageBean.getCurPage()>1){
                            showType=-2;
                        } else {
                            showType=-1;
                        }
                        // Fragments whose index would fall outside the image list keep their
                        // current content.
                        for (int i = 0; i < doodleFragments.size(); i++) {
                            DoodleFragmentOne df = doodleFragments.get(i);
                            if (pageBean.getCurPage() + i+showType >= 0 &&pageBean.getCurPage() + i+showType < images.size()) {
                                DetailRequestBean.ImagesBean imagesBean = images.get(pageBean.getCurPage() + i+showType);
                                df.switchPage(imagesBean.getWidth(), imagesBean.getHeight(),
                                        pageBean.getCurPage()+i+showType + 1, imagesBean.getResizeUrl(), animateEnabled, doodleConfig);
                            }
                        }
                    }else {
                        // Blank boards are redrawn as 16:9 with labels curPage + i + showType + 1.
                        int showType=0;
                        if (pageBean.getCurPage()==10){
                            showType=-3;
                        } else if (pageBean.getCurPage()>1){
                            showType=-2;
                        } else {
                            showType=-1;
                        }
                        for (int i = 0; i < doodleFragments.size(); i++) {
                            DoodleFragmentOne df = doodleFragments.get(i);
                            df.switchPage(16, 9, pageBean.getCurPage()+i+showType + 1, null, animateEnabled, doodleConfig);
                        }
                    }
                    int totalPage = BoardManagerControl.getInstance().getPageCount();
                    if (pageBean.getCurPage() == 1) {
                        doodleFragment = doodleFragments.get(0);
                        mViewPager.setCurrentItem(0, false);
                    } else if (pageBean.getCurPage() == totalPage) {
                        //可能不够三个
                        if (totalPage < 3) {
                            //中间页
                            doodleFragment = doodleFragments.get(1);
                            mViewPager.setCurrentItem(1, false);
                        } else {
                            doodleFragment = doodleFragments.get(2);
                            mViewPager.setCurrentItem(2, false);
                        }
                    } else {
                        doodleFragment = doodleFragments.get(1);
                        mViewPager.setCurrentItem(1, false);
                    }
                    DoodleFragmentOne.setPaused(true);
                    pagerAdapter.detailRequest = BoardManagerControl.getInstance().getCurrentBoard();
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        }

        // Only the share owner can swipe between pages; for others paging is turned off.
        mViewPager.setPagerEnabled(BoardManagerControl.getInstance().getJoinRoom().isShareOwner());
    }




}
