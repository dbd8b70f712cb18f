/*
 * Public-field holder that wraps a PurchaseGiftResult in data, alongside popularity, gift name and
 * type, and a peer id; it has no logic.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

public class PurchaseGiftSocketResult implements Keepable {

    public int popular;
    public String giftname;
    public String gift_type;
    public String peer_id;
    public PurchaseGiftResult data;

}
