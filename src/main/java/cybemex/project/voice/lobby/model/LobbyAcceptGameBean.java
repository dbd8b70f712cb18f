/*
 * Serializable data for an accepted game: position, invite id, game type, sender id and the
 * acceptor's id, name and avatar. The string fields start empty rather than null.
 */
package cybemex.project.voice.lobby.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;

public class LobbyAcceptGameBean implements Serializable, Keepable {

    public int position;
    public Acceptor acceptor;
    public String invite_id = "";
    public String type = "";
    public String send_id = "";

    public static class Acceptor implements Serializable, Keepable {

        public String id = "";
        public String name = "";
        public String avatar = "";
    }
}
