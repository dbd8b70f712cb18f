/*
 * Carries one lucky bag id, set at construction and left as a public mutable field.
 */
package cybemex.project.voice.packet.model;

import com.mirezo.action.Keepable;

public class PacketEvent implements Keepable {
    public String lucky_bag_id;

    public PacketEvent(String lucky_bag_id) {
        this.lucky_bag_id = lucky_bag_id;
    }
}
