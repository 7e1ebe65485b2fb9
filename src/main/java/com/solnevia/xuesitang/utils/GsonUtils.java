package com.solnevia.xuesitang.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solnevia.xuesitang.R;

/**
 * The one Gson the app reads and writes JSON with (default field naming: field name = JSON key).
 */
public final class GsonUtils {
    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Parses json; when it is empty or not valid, shows a tip dialog and returns null.
     */
    public static <T> T fromJsonWithAlert(Context context, String json, Class<T> type) {
        T result = null;
        try {
            result = GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            result = null;
        }
        if (result == null) {
            DialogUtils.showDialog(context, null, context.getString(R.string.data_parse_error));
        }
        return result;
    }
}
