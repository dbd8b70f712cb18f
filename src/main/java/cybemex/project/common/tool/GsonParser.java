/*
 * Shares one Gson instance, created lazily with HTML escaping turned off, for converting to and
 * from JSON. Failures are logged and turned into an empty string or null instead of being thrown.
 */
package cybemex.project.common.tool;

import com.garteria.PLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonParser {
    public static Gson gson;

    public static String toJsonOrEmpty(Object object) {
        try {
            return getGson().toJson(object);
        } catch (Exception e) {
            PLog.logWarning("GsonParser", e.getMessage());
        }

        return "";
    }

    /**
     * The same as toJsonOrEmpty.
     */
    public static String toJson(Object object) {
        return toJsonOrEmpty(object);
    }

    public static Gson getGson() {
        // Created on the first call. Because HTML escaping is off, characters such as < and = stay
        // literal in the output. The field is public, so a caller can replace the instance.
        if (gson == null) {
            gson = new GsonBuilder().disableHtmlEscaping().create();
        }
        return gson;
    }

    /**
     * Returns null when parsing throws, and also when json is null, which Gson maps to null.
     */
    public static <T> T fromJson(Class<T> clazz, String json) {
        try {
            return getGson().fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            PLog.logWarning("GsonParser", e.getMessage());
        }
        return null;
    }

    /**
     * Behaves the same as fromJson and has the same null results.
     */
    public static <T> T parseObject(Class<T> clazz, String json) {
        try {
            return getGson().fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            PLog.logWarning("GsonParser", e.getMessage());
        }
        return null;
    }

}
