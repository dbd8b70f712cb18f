package cybemex.project.common.effect;

import cybemex.project.common.effect.manifest.GiftsManifestHolder;

/**
 * Hands the event again to the gift handler whose verification asked for the retry (tag 0 from
 * createAndRun, any other tag from createAndRunRepeat).
 */
public final class CreateAnimationEventTask implements Runnable {

    public final AnimationEvent.CreateAnimationEvent event;
    public final EffectsTaskManager.GiftAnimationEventHandler result;
    public final int tag;

    public CreateAnimationEventTask(EffectsTaskManager.GiftAnimationEventHandler result, AnimationEvent.CreateAnimationEvent event, int tag) {
        this.tag = tag;
        this.result = result;
        this.event = event;
    }

    @Override
    public void run() {
        switch (tag) {
            case 0: {
                result.handleCreateAnimationEvent(this.event);
                break;
            }
            default: {
                result.handleCreateAnimationEvent(this.event);
                break;
            }
        }
    }
}
