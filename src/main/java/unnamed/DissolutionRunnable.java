/*
 * Posted task that refreshes the countdown shown by the dissolution activity for the stored
 * position. The 0 branch and the default branch make the same updateCountdown call with the same
 * arguments.
 */
package unnamed;

import cybemex.relationship.DissolutionRelationshipActivity;

public final class DissolutionRunnable implements Runnable {

    public final int mode;

    public final DissolutionRelationshipActivity activity;
    public final int position;

    public DissolutionRunnable(DissolutionRelationshipActivity activity, int position, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                DissolutionRelationshipActivity.updateCountdown(activity, position);
                break;
            default:
                DissolutionRelationshipActivity.updateCountdown(activity, position);
                break;
        }
    }
}
