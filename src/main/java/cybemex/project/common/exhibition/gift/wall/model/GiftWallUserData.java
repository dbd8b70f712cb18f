package cybemex.project.common.exhibition.gift.wall.model;

import com.garteria.transport.Transportable;
import com.mirezo.action.Keepable;

/**
 * Whose gift wall to show: the user's id, name and avatar.
 */
public class GiftWallUserData implements Transportable, Keepable {

    public String id;
    public String name;
    public String image;

    public GiftWallUserData(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }
}
