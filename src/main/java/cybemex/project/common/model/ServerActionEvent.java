/*
 * Holds a code, message, action name and an untyped Gson JsonElement data tree.
 */
package cybemex.project.common.model;

import com.google.gson.JsonElement;
import com.mirezo.action.Keepable;

public class ServerActionEvent implements Keepable {
    public int code;
    public String message;
    public String action;
    public JsonElement data;
}
