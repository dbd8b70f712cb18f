/*
 * Captures the type Map<String, Object> as a TypeToken subclass for Gson.
 */
package cybemex.project.common.tool;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringObjectMapTypeToken extends TypeToken<Map<String, Object>> {
}
