/*
 * Robolectric tests that write files and PNG pictures to the emulated external storage, then check
 * the rules the app applies to them. The rules covered are which documents FolderActivity's scan
 * sorts into its word, ppt and pdf lists, the size text FileManagerControl shows for an upload,
 * the selection limit of the multi-select picker, and ImageCrop's crop rectangle, decode sampling
 * and output size. The local helpers create files of an exact byte length and compare scanned
 * names in sorted order, so no assertion depends on the order the scan visits directories.
 */
package com.solnevia.xuesitang.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.biz.file.utils.FileManagerControl;
import com.solnevia.xuesitang.imageselector.config.ISListConfig;
import com.solnevia.xuesitang.imageselector.ui.ISListActivity;
import com.solnevia.xuesitang.imageselector.utils.ImageCrop;
import com.solnevia.xuesitang.updatafile.FolderActivity;
import com.solnevia.xuesitang.updatafile.model.FileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The rules under the file and picture jobs: which local files the picker offers under which
 * tab, how an upload's size is shown, how many pictures may be picked, and how a picture is
 * cropped and bounded.
 */
@RunWith(RobolectricTestRunner.class)
public class FileRulesTest extends FilesTestSupport {

    /**
     * Creates the directory if needed and writes the given number of zero bytes, so the file's
     * length is exactly bytes; an existing file of that name is overwritten.
     */
    private static File file(File dir, String name, int bytes) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    /**
     * Sorted so that list equality checks only which names were found, not the order the scan
     * added them.
     */
    private static List<String> names(List<FileInfo> infos) {
        List<String> names = new ArrayList<>();
        for (FileInfo i : infos) names.add(i.getFileName());
        java.util.Collections.sort(names);
        return names;
    }

    @Test
    public void folderPickerSortsDocumentsByTypeBelowTheRoot() throws Exception {
        // The expected lists below show the layout's rules: top.pdf sits directly in the scanned
        // root and f.PDF has an upper-case extension, and neither is listed; g.txt fits no list;
        // d.pptx, two levels down, is still found.
        File root = new File(Environment.getExternalStorageDirectory(), "scan");
        file(root, "top.pdf", 10);
        File sub = new File(root, "sub");
        file(sub, "a.doc", 10);
        file(sub, "b.docx", 2048);
        file(sub, "c.ppt", 10);
        file(new File(sub, "deep"), "d.pptx", 10);
        file(sub, "e.pdf", 10);
        file(sub, "f.PDF", 10);
        file(sub, "g.txt", 10);

        FolderActivity folder = open(FolderActivity.class, null);
        // The screen starts a scan of its own when opened; the test waits for it to end and
        // empties the three lists, so only the explicit scan of root fills them.
        await(() -> folder.folderLayout.getVisibility() == View.GONE, "the scan");
        folder.wordFiles.clear();
        folder.pptFiles.clear();
        folder.pdfFiles.clear();
        folder.isSignatureValid(root.getAbsolutePath());

        assertEquals(List.of("a.doc", "b.docx"), names(folder.wordFiles));
        assertEquals(List.of("c.ppt", "d.pptx"), names(folder.pptFiles));
        assertEquals(List.of("e.pdf"), names(folder.pdfFiles));
        for (FileInfo i : folder.wordFiles) {
            if (i.getFileName().equals("b.docx")) {
                // The recorded size is the file's byte length, as written by the helper.
                assertEquals(2048, i.getFileSize());
                assertEquals(new File(sub, "b.docx").getAbsolutePath(), i.getFilePath());
            }
        }
    }

    @Test
    public void uploadSizeIsShownInWholeUnits() throws Exception {
        loggedIn("Xu Bo");
        FolderActivity host = open(FolderActivity.class, null);
        File dir = new File(Environment.getExternalStorageDirectory(), "sizes");
        // Each case is bytes and expected text: 1536 bytes is 1.5 × 1024 and shows as 1KB, and
        // 1572864 is 1.5 × 1048576 and shows as 1MB, so the fraction is dropped rather than
        // rounded up.
        String[][] cases = {{"500", "500字节"}, {"1536", "1KB"}, {"1572864", "1MB"}};
        for (String[] c : cases) {
            File f = file(dir, "s" + c[0] + ".pdf", Integer.parseInt(c[0]));
            FileManagerControl.getInstance().setSingleFile(f.getAbsolutePath(), true);
            FileManagerControl.getInstance().startUpload(host);
            assertEquals(c[1], FileManagerControl.getInstance().getFileSizeText());
            // Clears the control between cases so each upload starts from a reset state.
            FileManagerControl.getInstance().reset();
        }
    }

    @Test
    public void pickerStopsAtTheMaximum() throws Exception {
        File a = picture("limit_a.png", 20, 20, Color.RED);
        File b = picture("limit_b.png", 20, 20, Color.GREEN);
        File c = picture("limit_c.png", 20, 20, Color.BLUE);
        // At most two pictures and no camera entry; the confirm button's text then shows the count
        // as selected/maximum.
        ISListConfig config = new ISListConfig.Builder().multiSelect(true).maxNum(2).needCamera(false).btnText("确定").build();
        Intent intent = new Intent().putExtra(ISListActivity.EXTRA_CONFIG, config);
        ISListActivity list = open(ISListActivity.class, intent.setClassName("com.solnevia.xuesitang", ISListActivity.class.getName()));

        assertTrue(list.toggle(a.getAbsolutePath()));
        assertTrue(list.toggle(b.getAbsolutePath()));
        assertEquals("确定(2/2)", text(list, R.id.tv_is_confirm));
        // toggle returns true only when the picture ends up selected: a third pick is refused with
        // a toast, and toggling an already selected one deselects it and returns false.
        assertFalse(list.toggle(c.getAbsolutePath()));
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(list.toggle(a.getAbsolutePath()));
        assertTrue(list.toggle(c.getAbsolutePath()));

        click(list, R.id.tv_is_confirm);
        assertTrue(list.isFinishing());
        ArrayList<String> result = shadowOf(list).getResultIntent().getStringArrayListExtra("result");
        // The result keeps selection order, so after a is dropped it is b then c.
        assertEquals(List.of(b.getAbsolutePath(), c.getAbsolutePath()), result);
    }

    @Test
    public void cropKeepsTheCentreAndBoundsTheSize() throws Exception {
        // The array is left, top, width, height. For 1000×600 at 1:1 the largest square is
        // 600×600, centred with (1000 − 600) / 2 = 200 on the left. For 300×300 at 3:2 it is
        // 300×200 with (300 − 200) / 2 = 50 on top.
        assertArrayEquals(new int[]{200, 0, 600, 600}, ImageCrop.cropRect(1000, 600, 1, 1));
        assertArrayEquals(new int[]{0, 50, 300, 200}, ImageCrop.cropRect(300, 300, 3, 2));
        // decoded no smaller than the output, by powers of two
        assertEquals(4, ImageCrop.sampleSize(4000, 3000, 400, 400));
        assertEquals(1, ImageCrop.sampleSize(500, 500, 400, 400));

        File photo = picture("crop_source.png", 1000, 600, Color.rgb(200, 120, 40));
        String out = ImageCrop.crop(photo.getAbsolutePath(), new File(Environment.getExternalStorageDirectory(), "crops"), 1, 1, 400, 400);
        // Decoding only the bounds reads the output's size without loading its pixels.
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out, o);
        assertEquals(400, o.outWidth);
        assertEquals(400, o.outHeight);

    }
}
