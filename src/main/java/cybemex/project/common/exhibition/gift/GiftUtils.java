/*
 * Offers a static helper that compares two gift type strings by whether they contain the substring
 * screen.
 */
package cybemex.project.common.exhibition.gift;

import android.text.TextUtils;

public class GiftUtils {

    /**
     * Returns -1 if either type is empty, 1 if both contain "screen", otherwise 0.
     */
    public static int compareScreenFlag(String old, String now) {
        if (TextUtils.isEmpty(old) || TextUtils.isEmpty(now)) {
            return -1;
        } else {
            // For example, "screen_a" and "screen_b" give 1, "screen_a" and "b" give 0, and "a"
            // and "b" also give 0.
            if (old.contains("screen") || now.contains("screen")) {
                if (old.contains("screen") && !now.contains("screen")) {
                    return 0;
                } else if (!old.contains("screen") && now.contains("screen")) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                return 0;
            }
        }
    }
}
