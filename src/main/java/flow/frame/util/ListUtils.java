package flow.frame.util;

import java.util.Collection;
import java.util.List;

/** Null-safe sizes and number parsing for lists, arrays and strings. */
public class ListUtils {
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return size(collection) == 0;
    }

    public static int length(Object[] array) {
        return array == null ? 0 : array.length;
    }

    public static <T> T getFirst(List<T> list) {
        return isEmpty(list) ? null : list.get(0);
    }

    /** Null when the text is not a number. */
    public static Long toLong(String text) {
        try {
            return Long.valueOf(text.trim());
        } catch (Exception e) {
            return null;
        }
    }

    /** -1 when the text is not a number. */
    public static int toInt(String text) {
        return parseInt(text, -1);
    }

    public static long parseLong(String text, long defaultValue) {
        Long value = toLong(text);
        return value == null ? defaultValue : value;
    }

    public static int parseInt(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
