/*
 * Scans external storage for office documents and lets the user pick one from tabbed lists. A
 * background thread walks the storage tree breadth-first and sorts files ending in .doc/.docx,
 * .ppt/.pptx or .pdf into three lists. When the walk ends it posts message 1 to the handler, which
 * on the main thread builds one FolderDataFragment per list, wires them into the ViewPager and
 * TabLayout, and hides the loading view. The volatile destroyed flag, shared by both threads,
 * stops the walk and drops the message once the activity is destroyed.
 */
package com.solnevia.xuesitang.updatafile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.updatafile.adapter.PublicTabViewPagerAdapter;
import com.solnevia.xuesitang.updatafile.model.FileInfo;
import com.solnevia.xuesitang.updatafile.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 存储卡
 */
public class FolderActivity extends BaseActivity {

    /**
     * Loading area, made visible while the scan runs and hidden once the tabs are built.
     */
    public LinearLayout folderLayout;

    public TabLayout tabLayout;

    public ViewPager viewPager;

    public static ViewPager getViewPager(FolderActivity folderActivity) {
        return folderActivity.viewPager;
    }

    public List<String> tabTitles = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    public ProgressDialog progressDialog;
    /**
     * Filled by the scan thread and read by getClipboardText, which the handler calls only after
     * the scan has posted message 1.
     */
    public ArrayList<FileInfo> wordFiles = new ArrayList<>();
    public ArrayList<FileInfo> pptFiles = new ArrayList<>();
    public ArrayList<FileInfo> pdfFiles = new ArrayList<>();
    /**
     * Volatile so that the write in onDestroy on the main thread is seen by the scan loop on the
     * worker thread.
     */
    private volatile boolean destroyed;

    /**
     * Built during construction on the main thread, so handleMessage runs there and may touch
     * views.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is the scan-finished signal from verifyApkCrc; it is ignored after
            // destruction.
            if (msg.what == 1 && !destroyed) {
                onScanFinished(FolderActivity.this);
            }
        }
    };

    public static void onScanFinished(FolderActivity folderActivity) {
        folderActivity.getClipboardText();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_folder;
    }

    /**
     * Rebuilds the titles and fragments from scratch, keeping them index-aligned: 0 is word, 1 is
     * ppt, 2 is pdf.
     */
    private void getClipboardText() {
        folderLayout.setVisibility(View.GONE);
        tabTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        tabTitles.add("word");
        tabTitles.add("ppt");
        tabTitles.add("pdf");
        //doc
        Fragment docFragment = new FolderDataFragment();
        Bundle docBundle = new Bundle();
        // FolderDataFragment reads the list back under this same "file_data" key.
        docBundle.putParcelableArrayList("file_data", wordFiles);
        docFragment.setArguments(docBundle);
        fragments.add(docFragment);
        //ppt
        Fragment pptFragment = new FolderDataFragment();
        Bundle pptBundle = new Bundle();
        pptBundle.putParcelableArrayList("file_data", pptFiles);
        pptFragment.setArguments(pptBundle);
        fragments.add(pptFragment);
        //pdf
        Fragment pdfFragment = new FolderDataFragment();
        Bundle pdfBundle = new Bundle();
        pdfBundle.putParcelableArrayList("file_data", pdfFiles);
        pdfFragment.setArguments(pdfBundle);
        fragments.add(pdfFragment);
        // This must run after all three fragments are added, because the adapter receives the
        // fragments list as it is at this point.
        initHook();
        hideLoading();
    }


    private void initHook() {
        FragmentManager childFragmentManager = getSupportFragmentManager();
        PublicTabViewPagerAdapter viewPagerAdapter = new PublicTabViewPagerAdapter(childFragmentManager, fragments, tabTitles);
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager to the page with the same index.
                getViewPager(FolderActivity.this).setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void attachPresenter() {
        setActionBarTitle("选择文件");
        // The views are looked up before the scan starts, because the handler path later uses all
        // three.
        tabLayout = findViewById(R.id.tl_file);
        viewPager = findViewById(R.id.vp_file);
        folderLayout = findViewById(R.id.ly_folder);
        //显示进度条
        folderLayout.setVisibility(View.VISIBLE);
        showLoading("遍历所有文件中，请耐心等待~");
        // Walking all of storage can take long, so it runs off the main thread and reports back
        // through the handler.
        new Thread() {
            @Override
            public void run() {
                super.run();
                verifyApkCrc();
            }
        }.start();
    }

    /**
     * The message is sent even if the walk stopped early because of destroy; the destroyed check
     * in the handler then discards it.
     */
    public void verifyApkCrc() {//在非UI线程上调用
        String start = "开始时间：" + System.currentTimeMillis();

        isSignatureValid(Environment.getExternalStorageDirectory().toString());

        String end = "结束时间：" + System.currentTimeMillis();
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is set before pending messages are removed, so a message posted after the
        // removal is still dropped by the check.
        destroyed = true;
        handler.removeMessages(1);
    }

    @Override
    public void detachPresenter() {

    }

    /**
     * This is a breadth-first walk over a FIFO queue of directories. For example, if the root
     * holds A/, A holds B/ and y.docx, and B holds z.ppt, then popping A adds y.docx to wordFiles
     * and queues B, and popping B adds z.ppt to pptFiles.
     */
    public void isSignatureValid(String pPackageFile) {
        LinkedList<File> fileList = new LinkedList<>();
        File dir = new File(pPackageFile);
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a readable directory; in that case nothing
        // is scanned.
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                fileList.add(files[i]);
            } else {
                String fileName = files[i].getAbsolutePath();
            }
        }
        File tmp;
        // The loop also ends as soon as destroyed is set, which leaves the lists partly filled.
        while (!fileList.isEmpty() && !destroyed) {//如果fileList不为空,循环
            tmp = fileList.removeFirst();//删除并返回此列表的第一个元素
            if (tmp.isDirectory()) {
                File[] files2 = tmp.listFiles();
                // Unreadable directories give null and are skipped.
                if (files2 == null)
                    continue;
                for (int i = 0; i < files2.length; i++) {
                    if (files2[i].isDirectory()) {
                        fileList.add(files2[i]);
                    } else {
                        // endsWith is case-sensitive, so a name like "A.PDF" is not collected.
                        if (files2[i].getName().endsWith(".doc") || files2[i].getName().endsWith(".docx")) {
                            FileInfo fileInfo = FileUtil.getFileInfo(new File(files2[i].getAbsolutePath()));
                            wordFiles.add(fileInfo);
                        } else if (files2[i].getName().endsWith(".ppt") || files2[i].getName().endsWith(".pptx")) {
                            FileInfo fileInfo = FileUtil.getFileInfo(new File(files2[i].getAbsolutePath()));
                            pptFiles.add(fileInfo);
                        } else if (files2[i].getName().endsWith(".pdf")) {
                            FileInfo fileInfo = FileUtil.getFileInfo(new File(files2[i].getAbsolutePath()));
                            pdfFiles.add(fileInfo);
                        }
                    }
                }
            } else {
                // Only directories are queued, so this branch runs only if an entry was removed or
                // replaced since it was queued.
                System.out.println(tmp);//显示此抽象路径名表示的文件或目录
            }
        }
    }


    /**
     * Depth-first recursive walk that classifies files the same way, including files directly
     * inside dir. Its stack depth grows with folder nesting, and it has no destroyed check.
     */
    public void scanDirRecursive(File dir) {// 如果递归的话是这样的。
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File f : files) {
            if (f.isDirectory()) {
                scanDirRecursive(f);
            } else {
                if (f.getName().endsWith(".doc") || f.getName().endsWith(".docx")) {
                    FileInfo fileInfo = FileUtil.getFileInfo(new File(f.getAbsolutePath()));
                    wordFiles.add(fileInfo);
                } else if (f.getName().endsWith(".ppt") || f.getName().endsWith(".pptx")) {
                    FileInfo fileInfo = FileUtil.getFileInfo(new File(f.getAbsolutePath()));
                    pptFiles.add(fileInfo);
                } else if (f.getName().endsWith(".pdf")) {
                    FileInfo fileInfo = FileUtil.getFileInfo(new File(f.getAbsolutePath()));
                    pdfFiles.add(fileInfo);
                }
            }
        }
    }

}
