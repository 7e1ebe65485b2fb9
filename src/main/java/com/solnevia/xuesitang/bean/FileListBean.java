package com.solnevia.xuesitang.bean;

/**
 * One material of the file list. id, title, convert_flag, add_time and file_size come from the
 * server; progress, progressSize, select and uploading are the row's state on this device.
 */
public class FileListBean {
    public long id;
    public String title;
    public int convert_flag;
    public long add_time;
    public long file_size;
    public transient int progress;
    public transient String progressSize;
    public transient boolean select;
    public transient boolean uploading;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getConvert_flag() {
        return convert_flag;
    }

    public void setConvert_flag(int convert_flag) {
        this.convert_flag = convert_flag;
    }

    public long getAdd_time() {
        return add_time;
    }

    public long getFile_size() {
        return file_size;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getProgressSize() {
        return progressSize;
    }

    public void setProgressSize(String progressSize) {
        this.progressSize = progressSize;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    /**
     * Converted and ready to open: convert_flag 0 or 3, as DetailRequestBean reads it.
     */
    public boolean isSuccess() {
        return convert_flag == 0 || convert_flag == 3;
    }
}
