/*
 * Runnable that pairs an untyped target with a slide activity and, when run, hands both to one of
 * two static activity handlers. Kind 0 chooses handleTarget and any other kind
 * handleTargetAlternate.
 */
package unnamed;

import cybemex.project.voice.activity.VoiceSlideActivity;

public final class VoiceSlideRoomSwitchRunnable implements Runnable {
    public final VoiceSlideActivity activity;
    /**
     * Kept as Object; nothing here checks it against the type the handlers expect.
     */
    public final Object target;
    public final int kind;

    public VoiceSlideRoomSwitchRunnable(Object obj, VoiceSlideActivity voiceSlideActivity, int i) {
        this.kind = i;
        this.target = obj;
        this.activity = voiceSlideActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                VoiceSlideActivity.handleTarget(this.target, this.activity);
                return;
            default:
                VoiceSlideActivity.handleTargetAlternate(this.target, this.activity);
                return;
        }
    }
}
