/*
 * Holds a purchase result: whether a gift card was used, cards left, a new popularity value and
 * gift upgrade data.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import cybemex.project.common.exhibition.gift.model.ExhibitionCollectInfo;

public class PurchaseGiftForCoupleResult implements Keepable {

    /**
     * Defaults to false, with giftCardLeft at 0, when no card was used.
     */
    public boolean isUseGiftCard = false;
    public int giftCardLeft = 0;
    public long newPopular;
    public ExhibitionCollectInfo.ExhibitionCollection gift_upgrade;

}
