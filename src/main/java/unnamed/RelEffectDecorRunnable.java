/*
 * Runs one deferred update on a relationship effect decoration image view. Opcode 0 reapplies the
 * view's current type, and any other value flushes its pending types. It is meant to be posted, so
 * the work happens when the runnable runs and not when it is created.
 */
package unnamed;

import cybemex.relationship.view.RelationshipRelEffectDecorView;

public final class RelEffectDecorRunnable implements Runnable {
    public final int opcode;
    public final RelationshipRelEffectDecorView.RelEffectDecorateImageView view;

    public RelEffectDecorRunnable(RelationshipRelEffectDecorView.RelEffectDecorateImageView view, int opcode) {
        this.opcode = opcode;
        this.view = view;
    }

    @Override
    public final void run() {
        switch(this.opcode) {
            case 0: {
                RelationshipRelEffectDecorView.RelEffectDecorateImageView.reapplyCurrentType(this.view);
                return;
            }
            default: {
                RelationshipRelEffectDecorView.RelEffectDecorateImageView.flushPendingTypes(this.view);
                return;
            }
        }
    }
}
