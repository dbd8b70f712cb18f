/*
 * Models a grab notice as a combo ID with the list of newly sent packets, each known by a key. It
 * also holds a grab result carrying an integer money amount and the combo ID.
 */
package cybemex.project.voice.wedding;

import com.mirezo.action.Keepable;

import java.util.List;

// server response for wedding packet grab info
public class ReweddingGrabInfo implements Keepable {

    public String combo_id;
    public List<ReweddingGrabPacket> new_send;

    public static class ReweddingGrabPacket implements Keepable {
        public String key;
    }

    public static class ReweddingGrabPacketResult implements Keepable {
        public int money;
        public String combo_id;
    }
}
