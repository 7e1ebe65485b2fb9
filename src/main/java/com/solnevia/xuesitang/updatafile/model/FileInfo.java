package com.solnevia.xuesitang.updatafile.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A local file found by the folder scan: its name, full path, size in bytes and last change time.
 * Parcelable so the picked one can go back to the caller in the activity result.
 */
public class FileInfo implements Parcelable {
    public String fileName;
    public String filePath;
    public long fileSize;
    public long time;

    public FileInfo() {
    }

    protected FileInfo(Parcel in) {
        fileName = in.readString();
        filePath = in.readString();
        fileSize = in.readLong();
        time = in.readLong();
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeLong(fileSize);
        dest.writeLong(time);
    }
}
