package cn.sytarex.support;

import com.google.gson.Gson;

/**
 * Maps server payloads onto beans with the support library's shared Gson.
 */
public class GsonHelper {

    public static Gson getGson() {
        return JsonParser.getGson();
    }

    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        return JsonParser.parse(json, clazz);
    }
}
