package util;

import java.util.Arrays;
import java.util.Collection;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * Join the elements' text with a separator; a null element prints as "null".
     */
    public static String join(Collection<?> items, String sep) {
        StringBuilder text = new StringBuilder();
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                text.append(sep);
            }
            text.append(item);
            first = false;
        }
        return text.toString();
    }

    /**
     * Join the elements' text with a separator; a null element prints as "null".
     */
    public static String join(Object[] items, String sep) {
        return join(Arrays.asList(items), sep);
    }
}
