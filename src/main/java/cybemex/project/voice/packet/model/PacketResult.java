/*
 * Result of a lucky bag attempt: a success flag, an integer amount and the bag's id.
 */
package cybemex.project.voice.packet.model;

import com.mirezo.action.Keepable;

public class PacketResult implements Keepable {
    public boolean success;
    public int dim;
    public String lucky_bag_id;
}
