/*
 * Flat Keepable record of an invite: invitee, integer sender, and a user's id, avatar, name and
 * position.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

public class AnonymousElopingInvite implements Keepable {
    public String invitee;
    public int sender;
    public String user_id;
    public String avatar;
    public String name;
    public int position;
}
