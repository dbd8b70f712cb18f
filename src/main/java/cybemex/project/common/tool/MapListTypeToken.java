/*
 * Captures the type List<Map<String, Object>> as a TypeToken subclass for Gson.
 */
package cybemex.project.common.tool;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class MapListTypeToken extends TypeToken<List<Map<String, Object>>> {
}
