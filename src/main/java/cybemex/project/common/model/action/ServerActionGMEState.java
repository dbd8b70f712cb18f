/*
 * Holds a user id, a seat position and a volume, plus two string constants, CLOSE_GME and TYPE.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionGMEState implements Keepable {
    public String user_id;
    public int position;
    public int volume;
    public final static String CLOSE_GME = "close_gme_v2";
    public final static String TYPE = "gme_state";
}
