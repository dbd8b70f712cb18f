/*
 * Describes one gift card entry with its id, main type, count, name and image.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

public class GiftCardItem implements Keepable {

    public String _id;          //礼物的id
    public String main_type;
    public int count;           //当前数量
    public String name;         //礼物名称
    public String image;        //礼物图片链接

    /**
     * Sets every string field to "" and the count to 0, so a fresh item has no null fields.
     */
    public GiftCardItem() {
        this._id = "";
        this.count = 0;
        this.name = "";
        this.image = "";
        this.main_type = "";
    }
}
