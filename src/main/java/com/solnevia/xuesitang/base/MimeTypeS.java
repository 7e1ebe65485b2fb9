/*
 * Maps a file path to a MIME string or to a small int category by testing its ending. Both lookups
 * use case-sensitive endsWith, so "photo.JPG" matches no image branch. FILE_TYPE is a source-only
 * annotation that marks ints holding the TYPE_ constants.
 */
package com.solnevia.xuesitang.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MimeTypeS {

    public static final int TYPE_OTHER = 1;
    public static final int TYPE_WORD = 2;
    public static final int TYPE_PPT = 3;
    public static final int TYPE_PDF = 4;
    public static final int TYPE_IMAGES = 5;
    public static final int TYPE_JPG = 6;
    public static final int TYPE_PNG = 7;

    @Retention(RetentionPolicy.SOURCE)
    public @interface FILE_TYPE {
    }

    public static final String MIME_DOC = "application/msword";
    public static final String MIME_DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    public static final String MIME_XLS = "application/vnd.ms-excel application/x-excel";
    public static final String MIME_XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    public static final String MIME_PPT = "application/vnd.ms-powerpoint";
    public static final String MIME_PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
    public static final String MIME_PDF = "application/pdf";
    public static final String MIME_MP4 = "video/mp4";
    public static final String MIME_TEXT = "text/plain";
    public static final String MIME_PNG = "image/png";
    public static final String MIME_JPEG = "image/jpeg";


    /**
     * A null path throws NullPointerException, because endsWith is called on it directly.
     */
    public static String getMimeType(String filePath) {
        if (filePath.endsWith(".jpg") || filePath.endsWith(".jpeg") || filePath.endsWith(".jpe")) {
            return MIME_JPEG;
        } else {
            if (filePath.endsWith(".png")) {
                return MIME_PNG;
            } else if (filePath.endsWith(".pdf")) {
                return MIME_PDF;
            } else if (filePath.endsWith(".doc")) {
                return MIME_DOC;
            } else if (filePath.endsWith(".docx")) {
                return MIME_DOCX;
            } else if (filePath.endsWith(".ppt")) {
                return MIME_PPT;
            } else if (filePath.endsWith(".pptx")) {
                return MIME_PPTX;
            } else {
                // Any other suffix, for example "clip.mp4", reaches this branch and gets
                // "image/png".
                return MIME_PNG;
            }
        }

    }

    /**
     * Unlike getMimeType, this method folds both Word suffixes into TYPE_WORD and both PowerPoint
     * suffixes into TYPE_PPT.
     */
    public static @FILE_TYPE
    int getFileType(String filePath) {
        if (filePath.endsWith(".jpg") || filePath.endsWith(".jpeg") || filePath.endsWith(".jpe")) {
            return TYPE_JPG;
        } else {
            if (filePath.endsWith(".png")) {
                return TYPE_PNG;
            } else if (filePath.endsWith(".pdf")) {
                return TYPE_PDF;
            } else if (filePath.endsWith(".doc") || filePath.endsWith(".docx")) {
                return TYPE_WORD;
            } else if (filePath.endsWith(".ppt") || filePath.endsWith(".pptx")) {
                return TYPE_PPT;
            } else if (filePath.endsWith(".images")) {
                return TYPE_IMAGES;
            }
            // Anything unmatched, such as "notes.txt", gives TYPE_OTHER, which is 1.
            return TYPE_OTHER;
        }

    }
}
