/*
 * Fetches the signed-in user's gift card list with a GET request and turns it into Gift objects
 * for the caller. On success, the manager's manifest is loaded if needed. Manifest items that
 * carry ring info and match a card id get that card's count. The matches are optionally sorted and
 * filtered by the room sub key, then converted through the manager's toGift. Every error path
 * shows a toast or logs the exception and hands null to resultCallback.
 */
package cybemex.project.common.effect.gifts;

import android.text.TextUtils;

import com.R;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.RequestTask;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.ToolKit;
import com.mirezo.action.Action;

import java.util.ArrayList;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.exhibition.gift.Gift;
import cybemex.project.common.exhibition.gift.model.GiftManifest;
import cybemex.project.common.exhibition.gift.model.GiftManifestItem;
import cybemex.project.common.model.GiftCardItem;
import cybemex.project.common.model.GiftCardListResult;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.utils.MessageUtils;

public final class GiftCardListTask implements Runnable {

    /**
     * Supplies the cached manifest, which this task fills if it is null, and the toGift
     * conversion.
     */
    public final GiftsEffectsManager manager;

    /**
     * Sub key used to sort and filter the matches; a null or empty value skips that step entirely.
     */
    public final String fromRoomType;

    /**
     * Receives an ArrayList of Gift on success, or null on network error, server failure, unusable
     * response or exception.
     */
    public final Action resultCallback;

    public GiftCardListTask(GiftsEffectsManager manager, String fromRoomType, Action resultCallback) {
        this.manager = manager;
        this.fromRoomType = fromRoomType;
        this.resultCallback = resultCallback;
    }

    @Override
    public final void run() {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = "/gifts/gift_card/list_v1";
        // The request carries the current user's token from the global state.
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public final void onError(Exception e) {
                ToastToolKit.showShort(MessageUtils.getString(R.string.network_is_unavailable));
                resultCallback.func(null);
            }

            @Override
            public final void onFailed(int code, String message) {
                ToastToolKit.showShort(message);
                resultCallback.func(null);
            }

            @Override
            public final void onSuccess(String response) {
                try {
                    GiftCardListResult result = GsonTurnToolKit.fromJsonOrFastjson(GiftCardListResult.class, response);
                    // If the response parses to null or has no datas, resultCallback gets null.
                    if (result != null && result.datas != null) {
                        if (manager.giftManifest == null) {
                            manager.giftManifest = EffectsMainFestManager.aManager.getGiftManifest();
                        }
                        // Stays empty when there is no manifest or it has no gifts, so the
                        // callback then gets an empty list rather than null.
                        ArrayList<Gift> gifts = new ArrayList<>();
                        GiftManifest manifest = manager.giftManifest;
                        if (manifest != null && !ToolKit.isCollectionEmpty(manifest.gifts)) {
                            // gifts that carry ring info and appear in the user's gift card list
                            ArrayList<GiftManifestItem> ringItems = new ArrayList<>();
                            for (GiftManifestItem item : manager.giftManifest.gifts) {
                                if (item.ring_info != null) {
                                    for (GiftCardItem card : result.datas) {
                                        if (TextUtils.equals(item.gift_type, card._id)) {
                                            // Writes the count into the shared manifest item, so
                                            // it persists in manager.giftManifest; a card with _id
                                            // "rose" and count 3 sets item "rose" to count 3.
                                            item.count = card.count;
                                            ringItems.add(item);
                                        }
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(fromRoomType)) {
                                GiftsEffectsManager.filterBySubKey(fromRoomType, ringItems);
                            }
                            for (GiftManifestItem item : ringItems) {
                                // Every gift is tagged with the manifest's rev as its revision.
                                gifts.add(manager.toGift(manager.giftManifest.rev, item));
                            }
                        }
                        resultCallback.func(gifts);
                    } else {
                        resultCallback.func(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resultCallback.func(null);
                }
            }
        };
        builder.build().submit();
    }
}
