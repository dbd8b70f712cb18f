/*
 * Starts a VAP gift animation for one EffectsTaskManager task through the
 * GiftAnimationEventHandler. Kind 0 calls playVAP, and any other kind calls playVAPRepeat, both
 * with the handler and task given at construction.
 */
package unnamed;

import cybemex.project.common.effect.EffectsTaskManager;

public final class GiftTaskRunner implements Runnable {
    public final int kind;

    public final EffectsTaskManager.GiftAnimationEventHandler handler;

    public final EffectsTaskManager.Task task;

    public GiftTaskRunner(final EffectsTaskManager.GiftAnimationEventHandler handler,
                          final EffectsTaskManager.Task task, final int kind) {
        this.kind = kind;
        this.handler = handler;
        this.task = task;
    }

    @Override
    public final void run() {
        // Both calls are static, so the handler is passed in as an argument rather than used as
        // the call target.
        switch (kind) {
            case 0:
                EffectsTaskManager.GiftAnimationEventHandler.playVAP(
                        handler,
                        task);
                break;

            default:
                EffectsTaskManager.GiftAnimationEventHandler.playVAPRepeat(handler,
                        task);
                break;

        }
    }
}
