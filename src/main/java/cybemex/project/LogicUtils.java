/*
 * Two static helpers: a null-safe CharSequence-to-String conversion, and a test for whether a
 * string parses as a signed long.
 */
package cybemex.project;

import android.text.TextUtils;

public class LogicUtils {

    public static String toStringOrEmpty(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            return text.toString();
        } else {
            return "";
        }
    }

    /**
     * null, "" and out-of-range values such as 9223372036854775808 all give false.
     */
    public static boolean isLongNumber(String s) {
        boolean ret = false;
        try {
            Long.parseLong(s);
            ret = true;
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }
}
