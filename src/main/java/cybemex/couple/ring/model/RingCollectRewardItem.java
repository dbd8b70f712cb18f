/*
 * Holds one reward entry's tName, name and image, all three set once through the constructor.
 */
package cybemex.couple.ring.model;

import com.mirezo.action.Keepable;

public class RingCollectRewardItem implements Keepable {
    public String tName;
    public String name;
    public String image;

    public RingCollectRewardItem(String tName, String name, String image) {
        this.tName = tName;
        this.name = name;
        this.image = image;
    }
}
