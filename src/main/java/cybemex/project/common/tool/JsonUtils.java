package cybemex.project.common.tool;

import com.google.gson.Gson;

/**
 * JSON to model with the app's shared Gson; a text that does not parse gives null.
 */
public class JsonUtils {

    public static Gson getGson() {
        return GsonParser.getGson();
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GsonParser.parseObject(clazz, json);
    }
}
