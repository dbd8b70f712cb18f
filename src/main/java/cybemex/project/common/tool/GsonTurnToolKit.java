/*
 * Converts between objects and JSON. Parsing tries Gson and falls back to fastjson, and
 * serialization goes through Gson, optionally wrapped as an org.json JSONObject.
 */
package cybemex.project.common.tool;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonTurnToolKit {

    /**
     * fastjson is tried only when Gson throws. The result is null when both fail.
     */
    public static <T> T fromJsonOrFastjson(Class<T> classType, String string) {
        T result = null;
        try {
            result = GsonParser.getGson().fromJson(string, classType);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            T result2 = null;
            try {
                result2 = JSON.parseObject(string, classType);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return result2;
        }
    }

    /**
     * Serializes with Gson and then parses with org.json. Any JSONException gives an empty
     * JSONObject, which also covers a value that serializes to an array, such as a list, or to an
     * empty string.
     */
    public static JSONObject toJsonObject(Object json) {
        JSONObject result = new JSONObject();
        try {
            result = new JSONObject(toJsonString(json));
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return result;
        }
    }


    /**
     * Returns an empty string when serialization throws.
     */
    public static String toJsonString(Object json) {
        String result = "";
        try {
            result = GsonParser.getGson().toJson(json);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

}
