/*
 * Holds no fields; the type name alone identifies this message.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionStopPair implements Keepable {
    public static final String TYPE = "stop_pair";
}
