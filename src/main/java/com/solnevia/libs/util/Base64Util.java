/*
 * Converts between strings, bytes and Base64 text with NO_WRAP, so encoded output has no line
 * breaks; each method returns null for null input.
 */
package com.solnevia.libs.util;

import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class Base64Util {
    public static String decode(String encoded) {
        if (encoded == null) return null;
        try {
            // A malformed input makes Base64.decode throw IllegalArgumentException, which this
            // catch does not cover, so it reaches the caller.
            byte[] buffer = Base64.decode(encoded, Base64.NO_WRAP);
            return new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encode(byte[] data) {
        if (data == null) return null;

        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String encodeUtf8(String str) {
        if (str == null) return null;
        try {
            byte[] bytes = str.getBytes("utf-8");
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static byte[] decodeToBytes(String str) {
        if (str == null) return null;
        // Unlike decode, the raw decoded bytes are returned without any UTF-8 conversion.
        return Base64.decode(str, Base64.NO_WRAP);
    }
    public static String decodeBytes(byte[] bytes) {
        if (bytes == null) return null;
        try {
            // The bytes are read as UTF-8 Base64 text, decoded, and the result is read as UTF-8
            // again.
            byte[] buf = Base64.decode(new String(bytes, "utf-8"), Base64.NO_WRAP);
            return new String(buf, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
