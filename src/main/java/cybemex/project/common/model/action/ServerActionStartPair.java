/*
 * Carries no data; only its type name identifies the message.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionStartPair implements Keepable {
    public static final String TYPE = "start_pair";
}
