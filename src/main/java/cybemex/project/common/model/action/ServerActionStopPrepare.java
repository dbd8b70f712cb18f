/*
 * Declares no fields; the message is recognized only by its type name.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionStopPrepare implements Keepable {
    public static final String TYPE = "stop_prepare";
}
