package com.joy.utils;

import java.util.Collection;

public class CollectionUtil {

    public static boolean isNotEmpty(Collection<?> c) {
        return c != null && !c.isEmpty();
    }

    /** A null collection has size 0. */
    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }
}
