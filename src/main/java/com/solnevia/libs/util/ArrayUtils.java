/*
 * Null-tolerant array helpers: a null array counts as empty, and a negative or out-of-range index
 * yields null instead of throwing.
 */
package com.solnevia.libs.util;

public class ArrayUtils {
    public static <T> int count(T... args) {
        return args == null ? 0 : args.length;
    }

    public static <T> boolean isEmpty(T... args) {
        return args == null || args.length == 0;
    }

    public static <T> T getOrNull(T[] values, int index) {
        return values == null || index < 0 || index >= values.length ? null : values[index];
    }
}
