/*
 * Keeps a process-wide map from game mode key to display name, filled from a JSON object and read
 * with an empty-string default.
 */
package cybemex.project.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WereWolfToolKitNew {

    /**
     * Shared static map; SetWereWolfGameTypeString merges into it, overwriting duplicate keys and
     * never removing old ones.
     */
    public static Map<String, String> resultMap = new HashMap<>();

    public static String GetWereWolfGameTypeString(String value) {
        String str = resultMap.get(value);
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public static void SetWereWolfGameTypeString(String modes) {
        resultMap.putAll(parseGameModes(modes));
    }

    /**
     * Each top-level value must be an object, and entries without "name" are skipped. For
     * {"1":{"name":"Classic"},"2":{}} the result is {1=Classic}. Invalid JSON gives an empty map,
     * and a non-object value stops parsing but keeps the entries already read.
     */
    public static Map<String, String> parseGameModes(String json) {
        HashMap<String, String> modes = new HashMap<>();
        try {
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(json, JsonObject.class);
            Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
            for (Iterator<Map.Entry<String, JsonElement>> iterator = entrySet.iterator(); iterator.hasNext(); ) {
                Map.Entry<String, JsonElement> entry = iterator.next();
                String modeKey = entry.getKey();
                JsonObject value = entry.getValue().getAsJsonObject();
                if (value.has("name")) {
                    modes.put(modeKey, value.get("name").getAsString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modes;
    }

}
