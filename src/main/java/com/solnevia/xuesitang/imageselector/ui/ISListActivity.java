/*
 * onCreate applies the list config to the title bar and confirm button, then fills a three-column
 * grid from a background scan of external storage whose results are handed to the main thread. How
 * a pick ends depends on the config: single choice ends in pickSingle, multiple choice collects
 * paths in selected through toggle until confirm, and the optional camera cell opens
 * ISCameraActivity and ends with its photo added after what is already selected. Every exit with a
 * result goes through finishWith, which also returns the caller's flag.
 */
package com.solnevia.xuesitang.imageselector.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.imageselector.ISNav;
import com.solnevia.xuesitang.imageselector.config.ISCameraConfig;
import com.solnevia.xuesitang.imageselector.config.ISListConfig;
import com.solnevia.xuesitang.imageselector.utils.ImageCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * The picture list: every picture on the device storage, newest first, in a grid. Single choice
 * returns (cropped if the config asks) at the first tap; multiple choice toggles pictures up to
 * maxNum and returns them with the confirm button. A long press previews one picture. The result
 * is the string list "result".
 */
public class ISListActivity extends AppCompatActivity {
    public static final String EXTRA_CONFIG = "config";
    public static final String EXTRA_FLAG = "flag";
    public static final String EXTRA_RESULT = "result";
    public static final int REQUEST_CAMERA = 5;
    /**
     * Matched against lower-cased file names, so upper-case suffixes are found as well.
     */
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".webp", ".gif", ".bmp"};

    public ISListConfig config;
    /**
     * Filled and read only on the main thread; the scan thread builds its own list.
     */
    public final List<String> images = new ArrayList<>();
    /**
     * Selection order is kept, so the result lists paths in the order they were picked.
     */
    public final ArrayList<String> selected = new ArrayList<>();
    public TextView confirmText;
    public ImageAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_is_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        config = (ISListConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config == null) {
            config = new ISListConfig.Builder().build();
        }
        View titleBar = findViewById(R.id.is_title_bar);
        titleBar.setBackgroundColor(config.titleBgColor);
        ImageView back = findViewById(R.id.iv_is_back);
        // The default backResId of -1 keeps the icon from the layout.
        if (config.backResId > 0) {
            back.setImageResource(config.backResId);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = findViewById(R.id.tv_is_title);
        title.setText(config.title);
        title.setTextColor(config.titleColor);
        confirmText = findViewById(R.id.tv_is_confirm);
        confirmText.setTextColor(config.btnTextColor);
        // Hidden in single choice, where the first tap returns.
        confirmText.setVisibility(config.multiSelect ? View.VISIBLE : View.GONE);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden in single choice, so this runs only for multiple choice.
                if (selected.isEmpty()) {
                    Toast.makeText(ISListActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
                } else {
                    finishWith(selected);
                }
            }
        });
        // Must come after confirmText is found, because refreshConfirmText writes to it.
        refreshConfirmText();
        RecyclerView recyclerView = findViewById(R.id.rv_is_images);
        // Three columns; the camera cell, when shown, is the first cell of the first row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ImageAdapter();
        recyclerView.setAdapter(adapter);
        loadImages();
    }

    /**
     * Walks the device storage off the UI thread and shows what it found.
     */
    private void loadImages() {
        final File root = Environment.getExternalStorageDirectory();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<File> found = findImages(root);
                // The walk's result is posted to the main looper, because the adapter reads images
                // and must be notified on that thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        images.clear();
                        for (File file : found) {
                            images.add(file.getAbsolutePath());
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Breadth-first walk with a queue instead of recursion, so deep trees cannot overflow the
     * stack; directories whose listFiles returns null are skipped.
     */
    public static List<File> findImages(File root) {
        List<File> found = new ArrayList<>();
        LinkedList<File> dirs = new LinkedList<>();
        dirs.add(root);
        while (!dirs.isEmpty()) {
            File[] files = dirs.removeFirst().listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    // Hidden directories, whose names start with a dot, are not entered.
                    if (!file.getName().startsWith(".")) {
                        dirs.add(file);
                    }
                } else if (isImage(file.getName()) && file.length() > 0) {
                    found.add(file);
                }
            }
        }
        // Sorted by modification time, newest first; equal times keep walk order because
        // Collections.sort is stable.
        Collections.sort(found, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return found;
    }

    /**
     * Case-insensitive suffix check on the name only; the file content is not inspected.
     */
    public static boolean isImage(String name) {
        String lower = name.toLowerCase();
        for (String suffix : IMAGE_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A tap on a picture in multiple choice: unselects a selected one, selects another while fewer
     * than maxNum are selected, and refuses it with a notice once maxNum are.
     *
     * @return whether the picture is selected after the tap
     */
    public boolean toggle(String path) {
        // remove returns true only if the path was selected, so a second tap on a picture
        // unselects it.
        if (selected.remove(path)) {
            refreshConfirmText();
            return false;
        }
        // With maxNum 9 and nine selected, a tenth tap is refused and nothing changes.
        if (selected.size() >= config.maxNum) {
            Toast.makeText(this, "最多选择" + config.maxNum + "张图片", Toast.LENGTH_SHORT).show();
            return false;
        }
        selected.add(path);
        refreshConfirmText();
        return true;
    }

    private void refreshConfirmText() {
        if (selected.isEmpty()) {
            confirmText.setText(config.btnText);
        } else {
            // With two of maxNum 9 selected, the button reads btnText followed by (2/9).
            confirmText.setText(config.btnText + "(" + selected.size() + "/" + config.maxNum + ")");
        }
    }

    /**
     * A tap on a picture in single choice: crops it when asked, then returns it.
     */
    public void pickSingle(String path) {
        // On a failed crop the screen stays open so another picture can be tapped.
        if (config.needCrop) {
            path = ImageCrop.crop(path, new File(getCacheDir(), "imageselector"),
                    config.aspectX, config.aspectY, config.outputX, config.outputY);
            if (path == null) {
                Toast.makeText(this, "图片无法读取", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        ArrayList<String> result = new ArrayList<>();
        result.add(path);
        finishWith(result);
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        // A copy, so the result does not share the live selected list.
        data.putStringArrayListExtra(EXTRA_RESULT, new ArrayList<>(paths));
        // Returns the flag given to ISNav.toListActivity, or 0 when none was sent.
        data.putExtra(EXTRA_FLAG, getIntent().getIntExtra(EXTRA_FLAG, 0));
        setResult(RESULT_OK, data);
        finish();
    }

    private void openCamera() {
        // The camera adds one picture, so it is refused once multiple choice is full; in single
        // choice selected stays empty and the camera always opens.
        if (config.multiSelect && selected.size() >= config.maxNum) {
            Toast.makeText(this, "最多选择" + config.maxNum + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // Crops only in single choice, like pickSingle; in multiple choice the shot is returned
        // uncropped.
        ISCameraConfig cameraConfig = new ISCameraConfig.Builder()
                .needCrop(config.needCrop && !config.multiSelect)
                .cropSize(config.aspectX, config.aspectY, config.outputX, config.outputY)
                .build();
        ISNav.getInstance().toCameraActivity(this, cameraConfig, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera shot ends the screen at once, returned after any pictures already selected; a
        // cancelled shot leaves the list open.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra(EXTRA_RESULT);
            if (path != null) {
                ArrayList<String> result = new ArrayList<>(selected);
                result.add(path);
                finishWith(result);
            }
        }
    }

    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {
        /**
         * 1 when the camera cell occupies position 0, otherwise 0; every picture position is
         * shifted by it.
         */
        private int offset() {
            return config.needCamera ? 1 : 0;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_is_image, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final Holder holder, int position) {
            // Views are recycled, so each branch sets every property the other one changes,
            // including both listeners.
            if (position < offset()) {
                holder.image.setImageDrawable(null);
                holder.image.setBackgroundColor(Color.DKGRAY);
                holder.check.setVisibility(View.VISIBLE);
                holder.check.setText("拍照");
                holder.check.setBackgroundColor(Color.TRANSPARENT);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCamera();
                    }
                });
                holder.itemView.setOnLongClickListener(null);
                return;
            }
            // With the camera cell and 10 pictures there are 11 items, and position 3 shows
            // images.get(2).
            final String path = images.get(position - offset());
            holder.image.setBackgroundColor(Color.LTGRAY);
            ISNav.getInstance().displayImage(ISListActivity.this, path, holder.image);
            holder.check.setVisibility(config.multiSelect ? View.VISIBLE : View.GONE);
            showCheck(holder.check, selected.contains(path));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (config.multiSelect) {
                        // toggle's return value decides the mark, so a refused tap leaves the
                        // picture unmarked.
                        showCheck(holder.check, toggle(path));
                    } else {
                        pickSingle(path);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press opens the preview and returns true, so the tap listener does
                    // not also fire.
                    Intent intent = new Intent(ISListActivity.this, ISPreviewActivity.class);
                    intent.putExtra(ISPreviewActivity.EXTRA_PATH, path);
                    startActivity(intent);
                    return true;
                }
            });
        }

        private void showCheck(TextView check, boolean on) {
            check.setText(on ? "✓" : "");
            check.setBackgroundColor(on ? Color.parseColor("#EA3C4C") : Color.parseColor("#80FFFFFF"));
        }

        @Override
        public int getItemCount() {
            // Counts the camera cell too, so an empty scan still shows it.
            return images.size() + offset();
        }

        public class Holder extends RecyclerView.ViewHolder {
            public ImageView image;
            public TextView check;

            public Holder(@NonNull View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.iv_is_image);
                check = itemView.findViewById(R.id.tv_is_check);
            }
        }
    }
}
