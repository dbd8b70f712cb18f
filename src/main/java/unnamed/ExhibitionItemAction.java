/*
 * Handles the results of exhibition item requests for an ExhibitionItemFragment. Type 0 takes a
 * String reply to sending an item: it shows success, lowers the item's count by the fragment's
 * giftCount and refreshes the package view. Type 1 takes a PurchaseGiftResult: it applies any gift
 * upgrade, shows success, stores a positive rebate on the exhibition and refreshes the package
 * view.
 */
package unnamed;

import android.text.TextUtils;

import com.garteria.ToastToolKit;
import com.mirezo.action.Action;

import cybemex.project.common.exhibition.ExhibitionItemFragment;
import cybemex.project.common.exhibition.IExhibition;
import cybemex.project.common.exhibition.gift.GiftConfigManager;
import cybemex.project.common.exhibition.gift.GiftEvent;
import cybemex.project.common.exhibition.gift.model.ExhibitionCollectInfo;
import cybemex.project.common.model.PurchaseGiftResult;
import cybemex.project.common.model.RoomGiftRebate;
import cybemex.project.common.tool.GsonParser;

import org.greenrobot.eventbus.EventBus;

public final class ExhibitionItemAction implements Action {
    public final int type;
    public final IExhibition exhibition;
    public final ExhibitionItemFragment fragment;

    /**
     * Argument order picks the type: fragment first gives type 0, and exhibition first gives type
     * 1.
     */
    public ExhibitionItemAction(ExhibitionItemFragment fragment, IExhibition exhibition) {
        this.type = 0;
        this.fragment = fragment;
        this.exhibition = exhibition;
    }

    public ExhibitionItemAction(IExhibition exhibition, ExhibitionItemFragment fragment) {
        this.type = 1;
        this.exhibition = exhibition;
        this.fragment = fragment;
    }

    @Override
    public final void func(Object value) {
        switch (this.type) {
            case 0: {
                ExhibitionItemFragment fragment = this.fragment;
                IExhibition exhibition = this.exhibition;
                // A null reply returns before any UI or count change.
                if (((String) value) == null) {
                    return;
                }

                try {
                    fragment.showPresentSuccess();
                    int giftCount = fragment.giftCount;
                    // Example: a count of 5 with giftCount 2 is set to 3.
                    fragment.updateExhibitionCount(exhibition, exhibition.getCount() - giftCount);
                    fragment.notifyPackage(exhibition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default: {
                PurchaseGiftResult result = ((PurchaseGiftResult) value);
                ExhibitionItemFragment fragment = this.fragment;
                if (result != null) {
                    ExhibitionCollectInfo.ExhibitionCollection giftUpgrade = result.gift_upgrade;
                    if (giftUpgrade != null) {
                        // The toast and the level-up event need non-empty upgrade text, but the
                        // collect info is updated for any non-null upgrade.
                        if (!TextUtils.isEmpty(giftUpgrade.upgrade_text)) {
                            ToastToolKit.showSafe(giftUpgrade.upgrade_text);
                            EventBus.getDefault().post(new GiftEvent.GiftLevelUpEvent());
                        }

                        GiftConfigManager.INSTANCE.updateExhibitionCollectInfo(giftUpgrade);
                    }

                    fragment.showPresentSuccess();
                }

                RoomGiftRebate rebate = result != null ? result.rebate : null;
                IExhibition exhibition = this.exhibition;
                // Only a rebate with a positive value is written. The value becomes the exhibition
                // id and the rebate as JSON becomes its icon; for example, value 10 sets the id to
                // "10".
                if (rebate != null) {
                    int rebateValue = result.rebate.value;
                    if (rebateValue > 0) {
                        exhibition.setId(String.valueOf(rebateValue));
                        exhibition.setIcon(GsonParser.getGson().toJson(result.rebate));
                    }
                }

                // A null result skips the refresh, just as it skipped the success display.
                if (result != null) {
                    fragment.notifyPackage(exhibition);
                }

                return;
            }
        }
    }
}
