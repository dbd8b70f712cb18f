/*
 * Holds one collectible entry's name, value, image and status, with status starting at 1.
 */
package cybemex.couple.ring.model;

import com.mirezo.action.Keepable;

public class RingCollectItem implements Keepable {
    public String name;
    public String value;
    public String image;
    public int status = 1;
}
