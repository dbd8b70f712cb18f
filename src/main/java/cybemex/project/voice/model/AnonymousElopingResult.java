/*
 * Records an accept flag together with the integer sender and a user id.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

public class AnonymousElopingResult implements Keepable {
    public boolean accept;
    public int sender;
    public String user_id;
}
