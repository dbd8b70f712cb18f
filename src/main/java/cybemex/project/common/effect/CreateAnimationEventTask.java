package cybemex.project.common.effect;

import cybemex.project.common.effect.manifest.GiftsManifestHolder;

/**
 * The tag decides which callback type result is cast to. Both types forward the event to
 * handleCreateAnimationEvent on their own handler.
 */
public final class CreateAnimationEventTask implements Runnable {

    public final AnimationEvent.CreateAnimationEvent event;
    public final GiftsManifestHolder.GiftVerifyItemResult result;
    public final int tag;

    public CreateAnimationEventTask(GiftsManifestHolder.GiftVerifyItemResult result, AnimationEvent.CreateAnimationEvent event, int tag) {
        this.tag = tag;
        this.result = result;
        this.event = event;
    }

    @Override
    public void run() {
        switch (tag) {
            // Tag 0 expects a VerifyResultCallback; any other tag expects a
            // VerifyAgainResultCallback.
            case 0: {
                ((EffectsTaskManager.GiftAnimationEventHandler.VerifyResultCallback) result).eventHandler.handleCreateAnimationEvent(this.event);
                break;
            }
            default: {
                ((EffectsTaskManager.GiftAnimationEventHandler.VerifyAgainResultCallback) result).eventHandler.handleCreateAnimationEvent(this.event);
                break;
            }
        }
    }
}
