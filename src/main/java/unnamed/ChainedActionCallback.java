package unnamed;

import com.mirezo.ToolKit;
import com.mirezo.action.Action;

import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.db.ConversationMsgDBHelper;
import cybemex.project.chat.view.ConversationViewManager;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.gifts.GiftsEffectsManager;
import cybemex.project.common.exhibition.gift.model.GiftManifest;

/**
 * Target and payload types depend on mode. Modes 0 and 1 hold a ConversationViewManager and a
 * ConversationMsg; mode 2 holds a GiftsEffectsManager and an Action.
 */
public final class ChainedActionCallback implements Action {
    public final int mode;
    public final Object target;
    public final Object payload;
    public final int index;

    /**
     * Only pass 0 or 1 here. Any other mode casts the manager to GiftsEffectsManager and fails.
     */
    public ChainedActionCallback(ConversationViewManager manager, ConversationMsg msg, int index, int mode) {
        this.mode = mode;
        target = manager;
        payload = msg;
        this.index = index;
    }

    @Override
    public final void func(Object o) {
        switch (mode) {
            case 0:
                ConversationViewManager.onConversationDbReady((ConversationViewManager) this.target, (ConversationMsg) this.payload, this.index,
                        (ConversationMsgDBHelper) o);
                return;
            case 1:
                ConversationViewManager.onConversationDbLoaded((ConversationViewManager) this.target, (ConversationMsg) this.payload, this.index,
                        (ConversationMsgDBHelper) o);
                return;
            default:
                {
                    GiftsEffectsManager manager = (GiftsEffectsManager) this.target;
                    int index = this.index;
                    Action callback = (Action) this.payload;
                    GiftManifest manifest = (GiftManifest) o;
                    try {
                        // A null or empty manifest goes to handleEmptyManifest instead of being
                        // applied.
                        if (manifest != null && !ToolKit.isCollectionEmpty(manifest.gifts)) {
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

    public ChainedActionCallback(GiftsEffectsManager manager, int index, Action callback) {
        mode = 2;
        this.target = manager;
        this.index = index;
        this.payload = callback;
    }
}
