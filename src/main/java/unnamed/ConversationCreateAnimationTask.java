/*
 * Runs one step of a conversation creation animation whenever the runnable is executed. It
 * captures a manager and the animation event, and run passes both to the static manager method
 * that the kind selects.
 */
package unnamed;

import cybemex.project.chat.view.ConversationViewManager;
import cybemex.project.common.effect.AnimationEvent;

public final class ConversationCreateAnimationTask implements Runnable {
    /**
     * 0 calls showCreateAnimation, 1 playCreateAnimation, 2 startCreateAnimation, and any other
     * value addCreateAnimation. The order of these steps is set by whoever builds and posts the
     * tasks.
     */
    public final int kind;
    public final ConversationViewManager manager;
    public final AnimationEvent.CreateAnimationEvent event;

    public ConversationCreateAnimationTask(ConversationViewManager conversationViewManager, AnimationEvent.CreateAnimationEvent createAnimationEvent, int i) {
        this.kind = i;
        this.manager = conversationViewManager;
        this.event = createAnimationEvent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ConversationViewManager.showCreateAnimation(this.manager, this.event);
                return;
            case 1:
                ConversationViewManager.playCreateAnimation(this.manager, this.event);
                return;
            case 2:
                ConversationViewManager.startCreateAnimation(this.manager, this.event);
                return;
            default:
                ConversationViewManager.addCreateAnimation(this.manager, this.event);
                return;
        }
    }
}
