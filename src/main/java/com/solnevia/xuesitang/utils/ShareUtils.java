/*
 * Places text on the system clipboard as plain text with no label.
 */
package com.solnevia.xuesitang.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Sharing a text by the clipboard.
 */
public final class ShareUtils {
    private ShareUtils() {
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service the copy silently does nothing.
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }
}
