/*
 * Null-tolerant collection helpers plus a shared size cap; a null collection counts as empty and
 * is never modified.
 */
package com.solnevia.libs.util;

import java.util.Collection;
import java.util.Collections;

public class CollectionUtils {
    /**
     * Mutable and shared by every caller; with the default, reachesLimit(20) is true and
     * reachesLimit(19) is false.
     */
    public static int maxSize = 20;

    public static <T> boolean addAll(Collection<? super T> c, T... elements) {
        // False when either argument is null or when the collection did not change.
        return c != null && elements != null && Collections.addAll(c, elements);
    }

    public static <T> int size(Collection c) {
        return c == null ? 0 : c.size();
    }

    public static boolean isEmpty(Collection c) {
        return c == null || c.isEmpty();
    }

    public static <T> boolean addAllFrom(Collection<? super T> dst, Collection<T> src) {
        return dst != null && src != null && dst.addAll(src);
    }

    public static <T> void clear(Collection<? super T> c) {
        if (c != null)
            c.clear();
    }

    public static boolean reachesLimit(int size) {
        return maxSize <= size;
    }
}
