package com.solvadex.utils;

import java.util.Collection;

/**
 * Null-safe checks on strings and collections.
 */
public final class LangUtil {

    private LangUtil() {
    }

    /** True for null or "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** True for null or an empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * Keeps only the letters of {@code text}: "Hello, world!" gives "Helloworld". Null gives "".
     */
    public static String replaceAllStayLetter(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("[^a-zA-Z]", "");
    }
}
