package com.solnevia.xuesitang.imageselector.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops a picture to the configured ratio (the largest centred part of that ratio) and scales it
 * to the configured output size, written as JPEG. A picture is decoded at a reduced sample size
 * first so big photos do not fill the memory.
 */
public final class ImageCrop {
    public static final int JPEG_QUALITY = 90;

    private ImageCrop() {
    }

    /**
     * @return the path of the cropped picture, or null when the source can't be read
     */
    public static String crop(String sourcePath, File outDir, int aspectX, int aspectY, int outputX, int outputY) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourcePath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, outputX, outputY);
        Bitmap source = BitmapFactory.decodeFile(sourcePath, options);
        if (source == null) {
            return null;
        }
        int[] rect = cropRect(source.getWidth(), source.getHeight(), aspectX, aspectY);
        Bitmap part = Bitmap.createBitmap(source, rect[0], rect[1], rect[2], rect[3]);
        Bitmap scaled = Bitmap.createScaledBitmap(part, outputX, outputY, true);
        outDir.mkdirs();
        File out = new File(outDir, "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return out.getAbsolutePath();
    }

    /**
     * The largest power of two that keeps the decoded picture at least as big as the output.
     */
    public static int sampleSize(int width, int height, int outputX, int outputY) {
        int sample = 1;
        while (width / (sample * 2) >= outputX && height / (sample * 2) >= outputY) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * {left, top, width, height} of the largest centred rectangle of ratio aspectX:aspectY.
     */
    public static int[] cropRect(int width, int height, int aspectX, int aspectY) {
        int cropWidth = width;
        int cropHeight = width * aspectY / aspectX;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * aspectX / aspectY;
        }
        return new int[]{(width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight};
    }
}
