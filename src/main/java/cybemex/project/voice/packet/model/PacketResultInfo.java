/*
 * Lists per-user lucky bag results; each entry gives a user id, that user's count and whether it
 * was the largest.
 */
package cybemex.project.voice.packet.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class PacketResultInfo implements Keepable {
    public List<Getter> results;

    public static class Getter implements Keepable {
        public String user_id;
        public int count;
        public boolean is_max;
    }
}
