/*
 * Shows file beans as list rows with an icon chosen by file suffix, a name, and either upload
 * progress or the time and size. fileMap indexes beans added through insertFile by id, so
 * updateProgress can change one bean and rebind; bind then reads progress from that map entry
 * first. editMode switches rows between plain tapping and checkbox display. selectAll hides the
 * checkboxes and blocks the long-press popup, whose rename and delete choices go to the
 * OnItemClickListener. A bean with id -1 is drawn as the empty placeholder and ignores taps.
 */
package com.solnevia.xuesitang.biz.doodle.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.FileListBean;
import com.solnevia.xuesitang.popup.DoodleFilePopup;
import com.solnevia.xuesitang.utils.DateUtils;
import com.solnevia.xuesitang.widget.RecyclerListAdapter;

import java.util.HashMap;
import java.util.Map;

public class DoodleFileListAdapter extends RecyclerListAdapter<FileListBean> {

    public final static int TYPE_FILE = 0;
    public Activity activity;
    /**
     * Mode 0 is plain browsing, and any other value shows checkboxes. bind and the click handlers
     * read the field when they run, so setting it through setEditMode is what rebinds the rows.
     */
    public int editMode =0;
    /**
     * When true, rows hide their checkboxes and a long press shows no popup; setSelectAll only
     * stores the flag, so rows change on their next bind.
     */
    public boolean selectAll = false;
    public boolean readOnly = false;
    public OnItemClickListener itemClickListener;
    public LayoutInflater inflater;
    /**
     * Beans keyed by id, filled only by insertFile; inserting a second bean with the same id
     * replaces the earlier entry.
     */
    public Map<Long, FileListBean> fileMap;
    public DoodleFilePopup.OnClickListener popupListener;


    public boolean getSelectAll() {
        return selectAll;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    /**
     * Rebinds every row. Mode 0 also clears the selection flag of every bean in the list.
     */
    public void setEditMode(int mode) {
        this.editMode = mode;
        if (mode == 0) {
            for (FileListBean bean : getList()) {
                bean.setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * onFileClick gets taps on beans whose isSuccess() is true; from the long-press popup, rename
     * goes to onFileMenuAction and delete to onFileMenuSelect, both with the row's bind-time
     * position.
     */
    public interface OnItemClickListener {
        void onFileClick(FileListBean fileListBean);
        void onFileMenuAction(FileListBean fileListBean, int position);
        void onFileMenuSelect(FileListBean fileListBean, int position);
    }

    public DoodleFileListAdapter(Activity context) {
        super(context);
        this.activity = context;
        inflater = LayoutInflater.from(context);
        fileMap = new HashMap<>();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_FILE;
    }

    /**
     * getItemViewType returns only TYPE_FILE, so this adapter never reaches the null default.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_FILE: {
                return new FileViewHolder(inflater.inflate(R.layout.fragment_file_layout, parent, false));
            }
            default: {
                return null;
            }
        }
    }



    /**
     * Writes progress into the bean stored under id and rebinds every row; ids never inserted, or
     * dropped by removeFile, are ignored. For example, after insertFile of a bean with id 7,
     * updateProgress(7, 40, size) shows 40 on that row, because bind reads the map entry.
     */
    public void updateProgress(long id, int progress, String progressSize) {
        if (fileMap.containsKey(id)) {
            fileMap.get(id).setProgress(progress);
            fileMap.get(id).setProgressSize(progressSize);
            notifyDataSetChanged();
        }
    }

    /**
     * Rebinds from pos to the end so shifted rows pick up their new positions; for example, pos 2
     * in a list that now holds 5 rebinds rows 2 to 4, a count of 3.
     */
    public void insertFile(int pos, FileListBean fileListBean) {
        add(pos, fileListBean);
        fileMap.put(fileListBean.getId(), fileListBean);
        notifyItemRangeChanged(pos, getList().size() - pos);
    }

    /**
     * Only drops the id from fileMap, which stops progress updates for that bean; the list and the
     * rows on screen are left as they are.
     */
    public void removeFile(FileListBean fileListBean) {
        fileMap.remove(fileListBean.getId());
    }


    public class FileViewHolder extends ViewHolder {


        public RelativeLayout emptyLayout;
        public LinearLayout fileLayout;
        public LinearLayout nameLayout;
        public TextView nameText;
        public TextView timeText;
        public ImageView checkBox;
        public ProgressBar progressBar;
        public TextView progressText;
        public ImageView fileIcon;
        public LinearLayout progressLayout;
        /**
         * Colour taken from the layout and kept so that a recycled row which showed the red
         * damaged-file message can be set back.
         */
        public ColorStateList defaultTimeColor;


        public FileViewHolder(View itemView) {
            super(itemView);
            progressLayout = itemView.findViewById(R.id.ly_doodle_pro);
            emptyLayout = itemView.findViewById(R.id.no_data_rl);
            progressBar = itemView.findViewById(R.id.doole_progressBar);
            progressText = itemView.findViewById(R.id.tv_doodle_pro_num);
            fileIcon = itemView.findViewById(R.id.iv_doodle_file);
            checkBox = itemView.findViewById(R.id.check_box);
            fileLayout = itemView.findViewById(R.id.ly_doodle_file);
            nameLayout = itemView.findViewById(R.id.ly_doodle_file_name);
            nameText = itemView.findViewById(R.id.tv_doodle_file_name);
            timeText = itemView.findViewById(R.id.tv_doodle_file_time);
            defaultTimeColor = timeText.getTextColors();
        }

        @Override
        public void bind(FileListBean info, final int position) {
            super.bind(info, position);

            final FileListBean fileListBean = info;
            // Id -1 marks the placeholder row: only the empty layout is shown, and none of the
            // file fields are bound.
            if (fileListBean.getId() == -1) {
                emptyLayout.setVisibility(View.VISIBLE);
                fileLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                fileLayout.setVisibility(View.VISIBLE);
                if (fileListBean.getTitle() != null) {
                    // The suffix is everything after the last dot, or the whole title if there is
                    // no dot. Matching is case-sensitive, so report.docx gives docx and the Word
                    // icon, while SLIDES.PPT falls to the error icon. A null title skips the icon
                    // update.
                    String suffixName = fileListBean.getTitle().substring(fileListBean.getTitle().lastIndexOf(".") + 1);
                    switch (suffixName) {
                        case "pdf":
                            fileIcon.setImageResource(R.drawable.icon_pdf);
                            break;
                        case "doc":
                        case "docx":
                            fileIcon.setImageResource(R.drawable.icon_word);
                            break;
                        case "ppt":
                        case "pptx":
                            fileIcon.setImageResource(R.drawable.icon_ppt);
                            break;
                        case "images":
                            fileIcon.setImageResource(R.drawable.icon_myimage);
                            break;
                        default:
                            fileIcon.setImageResource(R.drawable.icon_error_file);
                            break;
                    }
                }

                // Mode 0 clears the bean's selection on every bind, so a selection made in edit
                // mode does not survive a return to mode 0.
                if (editMode == 0) {
                    fileListBean.setSelect(false);
                    checkBox.setVisibility(View.GONE);
                } else {
                    if (fileListBean.isUploading()) {
                        fileLayout.setEnabled(false);
                    } else {
                        fileLayout.setEnabled(true);
                    }

                    // The checkbox image follows the bean's own select flag; with selectAll, the
                    // checkbox is hidden instead of every row being drawn checked.
                    checkBox.setVisibility(selectAll ? View.GONE : View.VISIBLE);
                    if (fileListBean.isSelect()) {
                        checkBox.setImageResource(R.mipmap.ic_checked);
                    } else {
                        checkBox.setImageResource(R.mipmap.ic_uncheck);
                    }
                }

                nameText.setText(fileListBean.getTitle());
                // Prefers the fileMap entry, the bean that updateProgress writes to, over the list
                // bean.
                if (fileMap.containsKey(fileListBean.getId())) {

                    final FileListBean info1 =fileMap.get(fileListBean.getId());
                    progressBar.setProgress(info1.getProgress());
                    progressText.setText(info1.getProgressSize());
                } else {
                    progressBar.setProgress(fileListBean.getProgress());
                    progressText.setText(fileListBean.getProgressSize());
                }

                // This block sets fileLayout's enabled state after the edit-mode branch, so it
                // decides the final value: off for flags 1 and 2, and on for every other flag.
                if (fileListBean.getConvert_flag() == 1 || fileListBean.getConvert_flag() == 2) {
                    progressLayout.setVisibility(View.VISIBLE);
                    timeText.setVisibility(View.GONE);
                    fileLayout.setEnabled(false);

                } else if (fileListBean.getConvert_flag() == 4) {
                    progressLayout.setVisibility(View.GONE);
                    timeText.setVisibility(View.VISIBLE);
                    fileLayout.setEnabled(true);

                    // Text and colour are set together here; the normal branch below resets the
                    // colour, because a recycled view would otherwise keep this red.
                    timeText.setText("文件格式已损坏，请删除后重新上传");
                    timeText.setTextColor(activity.getResources().getColor(R.color.bad_red));
                } else {
                    fileLayout.setEnabled(true);
                    if (fileListBean.isUploading()) {
                        progressLayout.setVisibility(View.VISIBLE);
                        timeText.setVisibility(View.GONE);
                    } else {
                        progressLayout.setVisibility(View.GONE);
                        timeText.setVisibility(View.VISIBLE);
                        timeText.setTextColor(defaultTimeColor);
                        // The add time is passed as a string, followed by two spaces and the size
                        // formatted from file_size.
                        timeText.setText(DateUtils.times(fileListBean.getAdd_time() + "") + "  " + DateUtils.FormetFileSize(fileListBean.getFile_size()));

                    }
                }
            }

            // The listener is replaced on each bind and captures this bind's bean, so a click acts
            // on the bean currently shown.
            fileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fileListBean.getId() == -1) {
                        return;
                    }
                    // Both modes forward the same way: only beans whose isSuccess() is true reach
                    // onFileClick, and nothing happens when no listener is set.
                    if (itemClickListener != null) {
                        if (editMode == 0) {
                            if (fileListBean.isSuccess()){
                                itemClickListener.onFileClick(fileListBean);

                            }
                        } else {
                            if (fileListBean.isSuccess()){
                                itemClickListener.onFileClick(fileListBean);

                            }

                        }
                    }
                }
            });

            fileLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false for the placeholder leaves the long press unconsumed.
                    if (fileListBean.getId() == -1) return false;

                    // The popup appears only in mode 0, without selectAll and with a listener set;
                    // its callback is attached after showOnAnchor and runs on a later tap.
                    if (itemClickListener != null && editMode == 0 && !selectAll) {
                        DoodleFilePopup popup = new DoodleFilePopup(activity, "重命名");
                        popup.showOnAnchor(timeText, 3, 2);

                        popup.setOnClickListener(new DoodleFilePopup.OnClickListener() {

                            @Override
                            public void onDelete() {
                                itemClickListener.onFileMenuSelect(fileListBean, position);
                                popup.dismiss();
                            }

                            @Override
                            public void onRename() {
                                itemClickListener.onFileMenuAction(fileListBean, position);
                                popup.dismiss();
                            }
                        });

                    }

                    // Returning true consumes the long press even when no popup was shown, so
                    // Android does not follow it with a click.
                    return true;
                }
            });
        }

    }
}
