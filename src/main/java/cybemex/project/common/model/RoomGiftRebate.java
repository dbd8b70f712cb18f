/*
 * Public-field record of a type, peer, integer value, image and name.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

public class RoomGiftRebate implements Keepable {
    public String type;
    public String peer;
    public int value;
    public String img;
    public String name;
}
