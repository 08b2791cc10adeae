package com.zendesk.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Stand-in for the Zendesk java-common collection helpers (not served). */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static <T> List<T> ensureEmpty(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return c != null && !c.isEmpty();
    }
}
