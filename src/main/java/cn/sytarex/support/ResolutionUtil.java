/*
 * Stores a set of resolution strings and a has-written flag in the preference store named
 * "resolution" through SharePreStoreUtils. It also converts sizes to and from the "width_height"
 * text form used for those strings.
 */
package cn.sytarex.support;

import android.content.Context;

import java.util.Set;

public class ResolutionUtil {

    public static final String NAME = "resolution";

    public static final String HASWRITE = "haswrite";

    public static final String SIZES = "sizes";

    public static void save(Context context, Set<String> values) {
        SharePreStoreUtils.putStringSet(context, NAME, SIZES, values);
    }

    public static void save(Context context, boolean value) {
        SharePreStoreUtils.putBoolean(context, NAME, HASWRITE, value);
    }

    /**
     * Returns false when the flag was never saved.
     */
    public static boolean getBoolean(Context context) {
        return SharePreStoreUtils.getBoolean(context, NAME, HASWRITE, false);
    }

    public static Set<String> getStringSet(Context context) {
        return SharePreStoreUtils.getStringSet(context, NAME, SIZES);
    }

    public static class Size {
        public int width = 0;
        public int height = 0;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /**
         * 解析 384_288 成 Size，解析失败默认为 0_0
         * 
         * @param savaString
         */
        public Size(String savaString) {
            // Any failure resets both fields to zero. "384" has no second part and throws on index
            // 1, a null string throws on split, and "a_2" fails parsing, so each gives 0_0. Extra
            // parts are ignored, so "1_2_3" gives 1_2.
            try {
                String[] ints = savaString.split("_");
                width = Integer.parseInt(ints[0]);
                height = Integer.parseInt(ints[1]);
            } catch (Exception e) {
                width = 0;
                height = 0;
            }
        }

        /**
         * 合并成字符串 384_288
         */
        @Override
        public String toString() {
            // The leading empty string forces string concatenation instead of integer addition, so
            // 384 and 288 give "384_288", which the string constructor parses back.
            return "" + width + "_" + height;
        }
    }

}
