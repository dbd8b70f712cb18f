package unnamed;

import com.mirezo.ToolKit;
import com.mirezo.action.Action;

import cybemex.project.chat.bean.ConversationMsg;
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
     * Only pass 0 or 1 here. Any other mode does nothing.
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
            case 2: {
                GiftsEffectsManager manager = (GiftsEffectsManager) this.target;
                Action callback = (Action) this.payload;
                GiftManifest manifest = (GiftManifest) o;
                try {
                    // A manifest with gifts resets the shared manager and is applied against the
                    // revision that was asked with; a null or empty one goes back to checkManifest.
                    if (manifest != null && !ToolKit.isEmpty(manifest.gifts)) {
                        GiftsEffectsManager giftsEffectsManager = EffectsManager.INSTANCE.getGiftsEffectsManager();
                        giftsEffectsManager.giftManifest = null;
                        giftsEffectsManager.itemMap.clear();
                        manager.updateManifest(index, manifest, callback);
                    } else {
                        manager.checkManifest(callback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Cleared however the answer is handled, so the next refresh can start.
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
