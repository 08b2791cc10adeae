package com.zendesk.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Stand-in for the Zendesk java-common string helpers (not served). */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean hasLength(String s) {
        return s != null && s.length() > 0;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Joins the non-empty items with commas; null when there are none. */
    public static String toCsvString(String... items) {
        return items == null ? null : toCsvString(Arrays.asList(items));
    }

    public static String toCsvString(List<String> items) {
        StringBuilder csv = new StringBuilder();
        for (String item : items == null ? Collections.<String>emptyList() : items) {
            if (hasLength(item)) {
                csv.append(csv.length() == 0 ? "" : ",").append(item);
            }
        }
        return csv.length() == 0 ? null : csv.toString();
    }
}
