/*
 * Holds a user id and a handled flag, both public and set by the constructor.
 */
package cybemex.project.voice.model;

import com.garteria.transport.Transportable;
import com.mirezo.action.Keepable;

public class VoiceAddFriendBean implements Keepable, Transportable {
    public VoiceAddFriendBean(String id, boolean isHansle) {
        this.id = id;
        this.isHandle = isHansle;
    }

    public boolean isHandle;
    public String id;
}
