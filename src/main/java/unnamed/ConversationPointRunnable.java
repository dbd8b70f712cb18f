/*
 * Defers a point animation on a ConversationViewManager, carrying the text and the start and end
 * points. Kind 0 calls startPointAnimation and any other kind calls runPointAnimation, each with
 * the same four arguments.
 */
package unnamed;

import android.graphics.PointF;

import cybemex.project.chat.view.ConversationViewManager;

public final class ConversationPointRunnable implements Runnable {
    public final int kind;
    public final ConversationViewManager manager;
    public final String text;
    /**
     * The PointF objects are held by reference, so changes made to them before run reach the
     * animation.
     */
    public final PointF from;
    public final PointF to;

    public ConversationPointRunnable(ConversationViewManager manager, String text, PointF from, PointF to, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.text = text;
        this.from = from;
        this.to = to;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ConversationViewManager.startPointAnimation(this.manager, this.text, this.from, this.to);
                return;
            }
            default: {
                ConversationViewManager.runPointAnimation(this.manager, this.text, this.from, this.to);
                return;
            }
        }
    }
}
