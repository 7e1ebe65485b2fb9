package com.solnevia.xuesitang.updatafile.utils;

import com.solnevia.xuesitang.updatafile.model.FileInfo;

import java.io.File;

/**
 * Turns a local file into the FileInfo the folder picker lists.
 */
public final class FileUtil {

    private FileUtil() {
    }

    public static FileInfo getFileInfo(File file) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.fileName = file.getName();
        fileInfo.filePath = file.getAbsolutePath();
        fileInfo.fileSize = file.length();
        fileInfo.time = file.lastModified();
        return fileInfo;
    }

    /**
     * Size as people read it: bytes below 1 KB, then KB, MB, GB with two decimals.
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format("%.2fKB", size / 1024d);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format("%.2fMB", size / (1024d * 1024));
        }
        return String.format("%.2fGB", size / (1024d * 1024 * 1024));
    }
}
