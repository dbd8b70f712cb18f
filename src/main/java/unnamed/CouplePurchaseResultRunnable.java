/*
 * Shows the outcome of a gift purchase for a couple, run as a Runnable once the result or error is
 * known. When error is null it posts a bless event, applies any gift upgrade data and always ends
 * with the success toast. When error is set it routes API failures to
 * ExhibitionItemFragment.showSendError and shows other errors as a plain toast. Both switch
 * branches perform identical steps, so actionId does not change what happens.
 */
package unnamed;

import android.text.TextUtils;

import com.R;
import com.garteria.ToastToolKit;

import cybemex.project.common.event.CoupleEvent;
import cybemex.project.common.exception.ApiFailedException;
import cybemex.project.common.exhibition.ExhibitionItemFragment;
import cybemex.project.common.exhibition.IExhibition;
import cybemex.project.common.exhibition.gift.GiftConfigManager;
import cybemex.project.common.exhibition.gift.GiftEvent;
import cybemex.project.common.exhibition.gift.model.ExhibitionCollectInfo;
import cybemex.project.common.model.PurchaseGiftForCoupleResult;

import org.greenrobot.eventbus.EventBus;

public final class CouplePurchaseResultRunnable implements Runnable {

    // Selects which callback body run() executes.
    public final int actionId;
    /**
     * Null means the purchase succeeded; any non-null value sends run() down the error path and
     * leaves result unread.
     */
    public final Exception error;
    public final IExhibition exhibition;
    /**
     * Read only on the success path, where its newPopular and gift_upgrade fields are used.
     */
    public final PurchaseGiftForCoupleResult result;

    public CouplePurchaseResultRunnable(Exception exc, IExhibition iExhibition, PurchaseGiftForCoupleResult purchaseGiftForCoupleResult, ExhibitionItemFragment exhibitionItemFragment, int i) {
        this.actionId = i;
        this.error = exc;
        this.exhibition = iExhibition;
        this.result = purchaseGiftForCoupleResult;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.actionId) {
            case 0:
                Exception error = this.error;
                IExhibition exhibition = this.exhibition;
                PurchaseGiftForCoupleResult result = this.result;
                if (error == null) {
                    // Everything from the bless event to the collect-info update sits in this try.
                    // A failure here, such as a null result or exhibition, is printed and skipped,
                    // and the success toast below still shows.
                    try {
                        // The event carries the exhibition title and result.newPopular, so
                        // listeners get both without calling the server again.
                        EventBus.getDefault().post(new CoupleEvent.SendBlessEvent(exhibition.getTitle(), result.newPopular));
                        ExhibitionCollectInfo.ExhibitionCollection exhibitionCollection = result.gift_upgrade;
                        if (exhibitionCollection != null) {
                            // The upgrade toast and GiftLevelUpEvent fire only when upgrade_text
                            // has content; null or "" skips both.
                            if (!TextUtils.isEmpty(exhibitionCollection.upgrade_text)) {
                                ToastToolKit.showSafe(exhibitionCollection.upgrade_text);
                                EventBus.getDefault().post(new GiftEvent.GiftLevelUpEvent());
                            }
                            // Runs for any non-null gift_upgrade, even when its text was empty and
                            // no level-up event was posted.
                            GiftConfigManager.INSTANCE.updateExhibitionCollectInfo(exhibitionCollection);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Placed after the catch, so it shows for every null-error run even if the try
                    // block failed partway.
                    ToastToolKit.showRes(R.string.present_success);
                    return;
                }
                if (error instanceof ApiFailedException) {
                    ApiFailedException apiFailedException = (ApiFailedException) error;
                    // String.valueOf turns a null message into the text "null", so showSendError
                    // always receives a non-null string along with the error code.
                    ExhibitionItemFragment.showSendError(apiFailedException.getCode(), String.valueOf(apiFailedException.getMessage()), exhibition);
                    return;
                } else {
                    // Non-API errors pass their raw message straight to the toast helper, without
                    // the code or exhibition context.
                    ToastToolKit.showSafe(error.getMessage());
                    return;
                }
            // Same steps as case 0, repeated on the same three fields.
            default:
                Exception error2 = this.error;
                IExhibition exhibition2 = this.exhibition;
                PurchaseGiftForCoupleResult result2 = this.result;
                if (error2 == null) {
                    try {
                        EventBus.getDefault().post(new CoupleEvent.SendBlessEvent(exhibition2.getTitle(), result2.newPopular));
                        ExhibitionCollectInfo.ExhibitionCollection exhibitionCollection2 = result2.gift_upgrade;
                        if (exhibitionCollection2 != null) {
                            if (!TextUtils.isEmpty(exhibitionCollection2.upgrade_text)) {
                                ToastToolKit.showSafe(exhibitionCollection2.upgrade_text);
                                EventBus.getDefault().post(new GiftEvent.GiftLevelUpEvent());
                            }
                            GiftConfigManager.INSTANCE.updateExhibitionCollectInfo(exhibitionCollection2);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    ToastToolKit.showRes(R.string.present_success);
                    return;
                }
                if (error2 instanceof ApiFailedException) {
                    ApiFailedException apiFailedException2 = (ApiFailedException) error2;
                    ExhibitionItemFragment.showSendError(apiFailedException2.getCode(), String.valueOf(apiFailedException2.getMessage()), exhibition2);
                    return;
                } else {
                    ToastToolKit.showSafe(error2.getMessage());
                    return;
                }
        }
    }
}
