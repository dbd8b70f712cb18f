/*
 * Defers a GiftConfigManager update with a GiftNormalSortList so it can be posted as a Runnable.
 * Id 0 applies the sort list, and any other id applies it as a refreshed list. The manager and
 * list are captured at construction and passed unchanged to the static method.
 */
package unnamed;

import cybemex.project.common.exhibition.gift.GiftConfigManager;
import cybemex.project.common.exhibition.gift.model.GiftNormalSortList;

public final class GiftConfigRunnable implements Runnable {

    // Selects which manager call run() makes.
    public final int actionId;
    public final GiftConfigManager manager;
    public final GiftNormalSortList sortList;

    public GiftConfigRunnable(GiftConfigManager giftConfigManager, GiftNormalSortList giftNormalSortList, int i) {
        this.actionId = i;
        this.manager = giftConfigManager;
        this.sortList = giftNormalSortList;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.actionId) {
            case 0:
                GiftConfigManager.applyGiftNormalSortList(this.manager, this.sortList);
                return;
            default:
                GiftConfigManager.applyRefreshedNormalSortList(this.manager, this.sortList);
                return;
        }
    }
}
