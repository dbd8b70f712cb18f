/*
 * Defers one of two ConversationViewManager text animations until the Runnable is run. It holds
 * the manager, the text, both points and six integers so they reach the static call unchanged.
 */
package unnamed;

import android.graphics.PointF;

import cybemex.project.chat.view.ConversationViewManager;

public final class ConversationViewTask implements Runnable {
    public final int kind;
    public final ConversationViewManager manager;
    public final String text;
    public final PointF startPoint;
    public final PointF endPoint;
    public final int intArg1;
    public final int intArg2;
    public final int intArg3;
    public final int intArg4;
    public final int intArg5;
    public final int intArg6;

    /**
     * Kind comes last in the argument list but selects the animation in run(). The six ints are
     * handed on in the same order they are given here.
     */
    public ConversationViewTask(ConversationViewManager conversationViewManager, String text, PointF startPoint, PointF endPoint, int intArg1, int intArg2, int intArg3, int intArg4, int intArg5, int intArg6, int kind) {
        this.kind = kind;
        this.manager = conversationViewManager;
        this.text = text;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.intArg1 = intArg1;
        this.intArg2 = intArg2;
        this.intArg3 = intArg3;
        this.intArg4 = intArg4;
        this.intArg5 = intArg5;
        this.intArg6 = intArg6;
    }

    @Override
    public final void run() {
        // Only 0 selects animateTextMove. Every other kind, not just 1, runs animateTextFly with
        // identical arguments.
        switch (kind) {
            case 0: {
                String text = this.text;
                PointF startPoint = this.startPoint;
                PointF endPoint = this.endPoint;
                // The points are the same objects stored at construction, so any change made to
                // them before run() is seen by the animation.
                ConversationViewManager.animateTextMove(manager, text, startPoint, endPoint, intArg1, intArg2, intArg3, intArg4, intArg5, intArg6);
                return;
            }
            default: {
                String text = this.text;
                PointF startPoint = this.startPoint;
                PointF endPoint = this.endPoint;
                ConversationViewManager.animateTextFly(manager, text, startPoint, endPoint, intArg1, intArg2, intArg3, intArg4, intArg5, intArg6);
                return;
            }
        }
    }
}
