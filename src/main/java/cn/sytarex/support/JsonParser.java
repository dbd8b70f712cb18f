package cn.sytarex.support;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The JSON mapper of the support library: one shared Gson that leaves HTML characters unescaped.
 * parse and fromJson give null for text that does not map onto the class.
 */
public class JsonParser {

    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static Gson getGson() {
        return gson;
    }

    public static <T> T parse(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return parse(json, clazz);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
