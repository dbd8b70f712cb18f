package unnamed;

import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.db.ConversationMsgDBHelper;
import cybemex.project.chat.view.ConversationViewManager;

import com.mirezo.ToolKit;
import com.mirezo.action.Action;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.gifts.GiftsEffectsManager;
import cybemex.project.common.exhibition.gift.model.GiftManifest;

/**
 * The default case of ChainedActionCallback, moved aside: nothing in the program constructs a
 * ChainedActionCallback (ApiManager.getGiftResListRev, its only taker, is never called), and the case
 * reads GiftsEffectsManager's currentManifest, cachedEffects, applyManifest and handleEmptyManifest,
 * which exist nowhere in the program.
 */
final class ChainedActionCallbackAside {
    private ChainedActionCallbackAside() {
    }

    static void func(int mode, Object target, Object payload, int index, Object o) {
        switch (kind) {
            default:
                {
                    GiftsEffectsManager manager = (GiftsEffectsManager) this.target;
                    int index = this.index;
                    Action callback = (Action) this.payload;
                    GiftManifest manifest = (GiftManifest) o;
                    try {
                        // A null or empty manifest goes to handleEmptyManifest instead of being
                        // applied.
                        if (manifest != null && !ToolKit.isEmpty(manifest.gifts)) {
                            // Reset the shared manager's state before applying the new manifest.
                            GiftsEffectsManager giftsEffectsManager = EffectsManager.INSTANCE.getGiftsEffectsManager();
                            giftsEffectsManager.currentManifest = null;
                            giftsEffectsManager.cachedEffects.clear();
                            manager.applyManifest(index, manifest, callback);
                        } else {
                            manager.handleEmptyManifest(callback);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs on success, on an empty manifest and on an exception alike, so the
                        // loading flag is always cleared. An exception is only printed, and the
                        // callback may then never be called.
                        GiftsEffectsManager.setLoading(false);
                    }
                    return;
                }
        }
    }

    // Cases 0, 1 of ChainedActionCallback, moved aside: no caller constructs these kinds (nothing
    // constructs the class at all), and they call members that exist nowhere in that form
    // (onConversationDbReady, onConversationDbLoaded).
    void run1() {
        switch (mode) {
            case 0:
                ConversationViewManager.onConversationDbReady((ConversationViewManager) this.target, (ConversationMsg) this.payload, this.index,
                        (ConversationMsgDBHelper) o);
                return;
            case 1:
                ConversationViewManager.onConversationDbLoaded((ConversationViewManager) this.target, (ConversationMsg) this.payload, this.index,
                        (ConversationMsgDBHelper) o);
                return;
        }
    }
}
