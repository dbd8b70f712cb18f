/*
 * Starts a pulse animation on a RobSingChairView as a Runnable, so each pulse can be scheduled on
 * its own: kind 0 plays the second animation set on the second pulse view, and any other kind
 * plays the third set on the third view.
 */
package unnamed;

import com.cybemex.room_robsing.element.RobSingChairView;

public final class RobSingChairAnimRunnable implements Runnable {
    public final RobSingChairView view;
    public final int kind;

    public RobSingChairAnimRunnable(RobSingChairView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                this.view.binding.pulseViewTwo.startAnimation(this.view.pulseAnimSetTwo);
                return;
            default:
                this.view.binding.pulseViewThree.startAnimation(this.view.pulseAnimSetThree);
                return;
        }
    }
}
