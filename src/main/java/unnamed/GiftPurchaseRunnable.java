/*
 * Handles a gift purchase response given as JSON. It parses the JSON into a PurchaseGiftResult,
 * stores the ticket as the exhibition's name, and toasts the result's text message when present.
 * It then hands the result to the optional Action and posts a pet animation event on EventBus when
 * the result carries one. Both switch branches run identical steps, so the type does not change
 * behaviour.
 */
package unnamed;

import android.text.TextUtils;

import com.garteria.ToastToolKit;
import com.quavonor.gdxkit.gdx.PetConstant;
import com.mirezo.action.Action;

import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.exhibition.IExhibition;
import cybemex.project.common.model.PurchaseGiftResult;
import cybemex.project.common.tool.GsonTurnToolKit;

import org.greenrobot.eventbus.EventBus;

public final class GiftPurchaseRunnable implements Runnable {

    public final int type;

    public final String json;

    public final IExhibition exhibition;

    public final Action action;

    public GiftPurchaseRunnable(String str, IExhibition iExhibition, Action action, int i) {
        this.type = i;
        this.json = str;
        this.exhibition = iExhibition;
        this.action = action;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        IExhibition iExhibition = this.exhibition;
        String str = this.json;
        Action action = this.action;
        switch (i) {
            case 0:
                // The steps below read fields of the parsed result without a check, so parsing
                // must yield an object.
                PurchaseGiftResult purchaseGiftResult = (PurchaseGiftResult) GsonTurnToolKit.fromJsonOrFastjson(PurchaseGiftResult.class, str);
                String str2 = purchaseGiftResult.ticket;
                // setName is called with the ticket unconditionally, before any other step.
                iExhibition.setName(str2);
                String str3 = purchaseGiftResult.sendTextMessage;
                if (!TextUtils.isEmpty(str3)) {
                    ToastToolKit.showSafe(str3);
                }
                // The Action is optional. It runs after the rename and toast and before the pet
                // event is posted.
                if (action != null) {
                    action.func(purchaseGiftResult);
                }
                String str4 = purchaseGiftResult.pet_event;
                if (str4 != null && !TextUtils.isEmpty(str4)) {
                    // The exhibition title is attached only when GetGiftDimCost for that title is
                    // strictly above 200. A cost of 250 passes the title; a cost of 200 or less
                    // passes an empty string.
                    String str5 = EffectsManager.GetGiftDimCost(iExhibition.getTitle()) > 200 ? iExhibition.getTitle() : "";
                    PetConstant.PetAnimEvent petAnimEvent = new PetConstant.PetAnimEvent(str4, str5);
                    // Posted on the default EventBus only when pet_event is non-empty.
                    EventBus.getDefault().post(petAnimEvent);
                }
                break;
            default:
                PurchaseGiftResult purchaseGiftResult2 = (PurchaseGiftResult) GsonTurnToolKit.fromJsonOrFastjson(PurchaseGiftResult.class, str);
                String str6 = purchaseGiftResult2.ticket;
                iExhibition.setName(str6);
                String str7 = purchaseGiftResult2.sendTextMessage;
                if (!TextUtils.isEmpty(str7)) {
                    ToastToolKit.showSafe(str7);
                }
                if (action != null) {
                    action.func(purchaseGiftResult2);
                }
                String str8 = purchaseGiftResult2.pet_event;
                if (str8 != null && !TextUtils.isEmpty(str8)) {
                    String str9 = EffectsManager.GetGiftDimCost(iExhibition.getTitle()) > 200 ? iExhibition.getTitle() : "";
                    PetConstant.PetAnimEvent petAnimEvent2 = new PetConstant.PetAnimEvent(str8, str9);
                    EventBus.getDefault().post(petAnimEvent2);
                }
                break;
        }
    }
}
