/*
 * Defers one of two static fragment handlers, each given the fragment and the missing-gift list
 * captured at construction. Action 0 runs the list-received handler. Any other action, not only 1,
 * runs the reset handler.
 */
package unnamed;

import cybemex.project.common.exhibition.ExhibitionsFragment;
import cybemex.project.common.exhibition.gift.model.GiftMissingList;

public final class ExhibitionsMissingGiftRunnable implements Runnable {
    public final ExhibitionsFragment fragment;
    public final GiftMissingList missingList;
    public final int action;

    public ExhibitionsMissingGiftRunnable(ExhibitionsFragment exhibitionsFragment, GiftMissingList giftMissingList, int i) {
        this.action = i;
        this.fragment = exhibitionsFragment;
        this.missingList = giftMissingList;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                ExhibitionsFragment.handleGiftMissingListReceived(this.fragment, this.missingList);
                return;
            default:
                ExhibitionsFragment.handleMissingListReset(this.fragment, this.missingList);
                return;
        }
    }
}
