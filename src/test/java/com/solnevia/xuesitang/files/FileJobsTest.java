package com.solnevia.xuesitang.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solnevia.xuesitang.MainActivity;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.FileListBean;
import com.solnevia.xuesitang.biz.file.ui.activity.BrowseActivity;
import com.solnevia.xuesitang.fragment.FileFragment;
import com.solnevia.xuesitang.updatafile.FolderActivity;
import com.solnevia.xuesitang.updatafile.FolderDataFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/**
 * The file tab, from the main screen against the backend stand-in: the list and its paging,
 * rename and delete, a local document uploaded through OSS and converted, and browsing a
 * material's pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class FileJobsTest extends FilesTestSupport {

    /**
     * Searches the adapter's rows for an exact title and returns null when none matches, so tests
     * can wait for a row to appear or vanish.
     */
    private static FileListBean find(FileFragment f, String title) {
        for (FileListBean b : f.adapter.getItems()) {
            if (title.equals(b.getTitle())) return b;
        }
        return null;
    }

    @Test
    public void listPagesRenamesAndDeletes() throws Exception {
        loggedIn("Chen Jing");
        // Twenty-two materials fill one page of 20 and a second page of 2.
        for (int i = 1; i <= 22; i++) {
            albumMaterial(String.format("Album %02d.images", i), 1);
        }
        MainActivity main = mainOn(R.id.rb_file);
        FileFragment f = main.fileFragment;
        await(() -> f.adapter.getItems().size() == 20, "the first page");
        // The total shows 22 although only the first 20 rows are loaded.
        assertEquals("共22条数据", f.mTvSelectNum.getText().toString());
        // the newest first
        assertEquals("Album 22.images", f.adapter.getItems().get(0).getTitle());

        // scrolling to the end loads the second page
        f.mSuperRecyclerView.scrollBy(0, 100000);
        await(() -> f.adapter.getItems().size() == 22, "the second page");
        // The oldest material, Album 01, ends up last at index 21.
        assertEquals("Album 01.images", f.adapter.getItems().get(21).getTitle());

        // rename keeps the extension out of the box and puts it back
        FileListBean first = f.adapter.getItems().get(0);
        // Menu action 0 is rename: for "Album 22.images" the typed "Holiday" becomes
        // "Holiday.images".
        f.adapter.itemClickListener.onFileMenuAction(first, 0);
        answerInput("Holiday");
        awaitToast("重命名成功");
        await(() -> find(f, "Holiday.images") != null, "the renamed material listed");
        // The stored record at index 0 carries the new title, not just the row on screen.
        assertEquals("Holiday.images", materials().getJSONObject(0).getString("title"));

        // delete after confirming
        FileListBean gone = find(f, "Album 21.images");
        // Selecting the row asks for confirmation, and the delete only goes ahead after
        // confirmTip.
        f.adapter.itemClickListener.onFileMenuSelect(gone, f.adapter.getItems().indexOf(gone));
        confirmTip();
        await(() -> find(f, "Album 21.images") == null, "the deleted row gone");
        JSONArray left = materials();
        // 22 seeded minus 1 deleted leaves 21 stored materials, none with the deleted title.
        assertEquals(21, left.length());
        for (int i = 0; i < left.length(); i++) {
            assertTrue(!"Album 21.images".equals(left.getJSONObject(i).getString("title")));
        }

        // a title without a dot is renamed as typed
        albumMaterial("Notes", 1);
        // Starting a refresh reloads the list so the material seeded after the screen opened shows
        // up.
        f.mSuperRecyclerView.setRefreshing(true);
        await(() -> find(f, "Notes") != null, "the material without a dot listed");
        f.adapter.itemClickListener.onFileMenuAction(find(f, "Notes"), 0);
        answerInput("Memo");
        // With no dot in "Notes", the typed "Memo" is kept as the whole title.
        await(() -> find(f, "Memo") != null, "the material renamed as typed");
    }

    @Test
    public void pickedDocumentUploadsConvertsAndIsListed() throws Exception {
        loggedIn("Zhao Min");
        File docs = new File(Environment.getExternalStorageDirectory(), "Documents");
        docs.mkdirs();
        // 150 × 1024 = 153600 random bytes from a fixed seed give a non-empty file with the same
        // content on every run.
        byte[] data = new byte[150 * 1024];
        new Random(7).nextBytes(data);
        try (FileOutputStream out = new FileOutputStream(new File(docs, "plan.docx"))) {
            out.write(data);
        }
        MainActivity main = mainOn(R.id.rb_file);
        FileFragment f = main.fileFragment;
        settle();

        click(main, R.id.rl_up_file);
        Intent pick = awaitStarted(main, FolderActivity.class);
        FolderActivity folder = open(FolderActivity.class, pick);
        await(() -> folder.folderLayout.getVisibility() == View.GONE, "the scan");
        // The picker has three pages, and the first one lists the word document written above.
        assertEquals(3, folder.viewPager.getAdapter().getCount());
        RecyclerView words = ((FolderDataFragment) folder.fragments.get(0)).recyclerView;
        await(() -> words.findViewHolderForAdapterPosition(0) != null, "the word files shown");
        words.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Choosing a file finishes the picker at once.
        assertTrue(folder.isFinishing());
        // The picker's result is handed back to the main screen, which starts the upload.
        deliver(main, pick, folder);

        // uploading: the row is shown at once, then the material is added and converted
        assertEquals("plan.docx", f.adapter.getItems().get(0).getTitle());
        await(() -> {
            FileListBean b = find(f, "plan.docx");
            // A positive id and isSuccess mark the material as stored and converted.
            return b != null && b.getId() > 0 && b.isSuccess();
        }, "the converted material listed");
        JSONObject stored = materials().getJSONObject(0);
        assertEquals("plan.docx", stored.getString("title"));
        // The stored size matches the 153600 bytes written.
        assertEquals(data.length, stored.getLong("file_size"));
        // Both upload fields are cleared at the end, which lets another upload start.
        assertTrue(f.uploadingBean == null && f.convertDetail == null);
    }

    @Test
    public void emptyFileIsRefused() throws Exception {
        loggedIn("Lin Tao");
        File docs = new File(Environment.getExternalStorageDirectory(), "Documents");
        docs.mkdirs();
        // A file of zero bytes is what the upload refuses.
        new File(docs, "empty.docx").createNewFile();
        MainActivity main = mainOn(R.id.rb_file);
        FileFragment f = main.fileFragment;
        settle();

        click(main, R.id.rl_up_file);
        Intent pick = awaitStarted(main, FolderActivity.class);
        FolderActivity folder = open(FolderActivity.class, pick);
        await(() -> folder.folderLayout.getVisibility() == View.GONE, "the scan");
        RecyclerView words = ((FolderDataFragment) folder.fragments.get(0)).recyclerView;
        await(() -> words.findViewHolderForAdapterPosition(0) != null, "the word files shown");
        words.findViewHolderForAdapterPosition(0).itemView.performClick();
        deliver(main, pick, folder);

        // the upload refuses a file of no bytes: the row goes and another upload may start
        awaitToast("文件上传失败");
        await(() -> find(f, "empty.docx") == null, "the row removed");
        assertTrue(f.uploadingBean == null && f.convertDetail == null);
        // Nothing was stored for the refused file.
        assertEquals(0, materials().length());
    }

    @Test
    public void browsesAMaterialsPictures() throws Exception {
        loggedIn("Sun Li");
        // The album is seeded with three pictures, which the thumbnail list and pager both count.
        albumMaterial("Trip.images", 3);
        MainActivity main = mainOn(R.id.rb_file);
        FileFragment f = main.fileFragment;
        await(() -> find(f, "Trip.images") != null, "the album listed");

        f.adapter.itemClickListener.onFileClick(find(f, "Trip.images"));
        BrowseActivity browse = follow(main, BrowseActivity.class);
        assertEquals("Trip.images", browse.getIntent().getStringExtra("title"));
        RecyclerView list = browse.findViewById(R.id.rvBrImageList);
        ViewPager pager = browse.findViewById(R.id.br_viewPager);
        assertEquals(3, list.getAdapter().getItemCount());

        await(() -> list.findViewHolderForAdapterPosition(0) != null, "the pictures laid out");
        // Clicking the first thumbnail opens the full-size pager.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView).performClick();
        idle();
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        idle();
        // Paging on to index 2, the last of three pictures, shows the pager reaches the end.
        pager.setCurrentItem(2);
        idle();
        assertEquals(2, pager.getCurrentItem());
    }
}
