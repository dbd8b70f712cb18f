/*
 * Handles the answer to a gift purchase or send from an ExhibitionItemFragment. On success it
 * shows the success state, updates the item's count and refreshes the package for that item. Kind
 * 0 takes a PurchaseGiftResult and may also re-point the item at a rebate; any other kind takes a
 * String and lowers the item's count by the amount. Exceptions thrown along the way are printed
 * and swallowed.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.exhibition.ExhibitionItemFragment;
import cybemex.project.common.exhibition.IExhibition;
import cybemex.project.common.model.PurchaseGiftResult;
import cybemex.project.common.tool.GsonParser;

public final class ExhibitionPurchaseAction implements Action {
    /**
     * Number of items handled: it is passed to updateSouvenirCount in kind 0 and subtracted from
     * getCount in the other kinds.
     */
    public final int count;
    public final IExhibition exhibition;
    public final ExhibitionItemFragment fragment;
    public final int kind;

    public ExhibitionPurchaseAction(ExhibitionItemFragment exhibitionItemFragment, IExhibition iExhibition, int count, int kind) {
        this.kind = kind;
        this.fragment = exhibitionItemFragment;
        this.exhibition = iExhibition;
        this.count = count;
    }

    public final void func(Object obj) {
        switch (this.kind) {
            case 0:
                ExhibitionItemFragment exhibitionItemFragment = this.fragment;
                int amount = this.count;
                PurchaseGiftResult success = (PurchaseGiftResult) obj;
                IExhibition iExhibition = this.exhibition;
                try {
                    if (success != null) {
                        exhibitionItemFragment.showPresentSuccess();
                        exhibitionItemFragment.updateSouvenirCount(iExhibition, amount);
                        exhibitionItemFragment.notifyPackage(iExhibition);
                    }
                    // A rebate with a positive value replaces the item's id with that value as
                    // text and its icon with the rebate serialized to JSON. For example, value 25
                    // sets id "25", while 0 or less leaves the item as it was.
                    if ((success != null ? success.rebate : null) != null) {
                        int backId = success.rebate.value;
                        if (backId > 0) {
                            iExhibition.setId(String.valueOf(backId));
                            iExhibition.setIcon(GsonParser.getGson().toJson(success.rebate));
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                ExhibitionItemFragment exhibitionItemFragment2 = this.fragment;
                IExhibition iExhibition2 = this.exhibition;
                int amount2 = this.count;
                String success2 = (String) obj;
                // A null result counts as failure and changes nothing.
                if (success2 != null) {
                    try {
                        exhibitionItemFragment2.showPresentSuccess();
                        // For example, an item with count 10 and amount 3 is set to 7.
                        exhibitionItemFragment2.updateExhibitionCount(iExhibition2, iExhibition2.getCount() - amount2);
                        exhibitionItemFragment2.notifyPackage(iExhibition2);
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
