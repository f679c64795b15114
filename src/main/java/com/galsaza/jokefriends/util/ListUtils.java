package com.galsaza.jokefriends.util;

import java.util.Collection;

/**
 * Null-safe list helpers.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Size of the list, 0 for null.
     */
    public static int getSize(Collection<?> list) {
        return list == null ? 0 : list.size();
    }
}
