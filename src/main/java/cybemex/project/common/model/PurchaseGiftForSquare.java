/*
 * Holds whether a gift card was used and how many remain.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

public class PurchaseGiftForSquare implements Keepable {
    public boolean isUseGiftCard = false;
    public int giftCardLeft = 0;
}
