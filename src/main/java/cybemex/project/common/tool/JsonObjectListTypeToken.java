/*
 * Captures the type ArrayList<JsonObject> as a TypeToken subclass for Gson.
 */
package cybemex.project.common.tool;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class JsonObjectListTypeToken extends TypeToken<ArrayList<JsonObject>> {
}
