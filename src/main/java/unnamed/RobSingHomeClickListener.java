/*
 * Runs the wrapped RobSingHomeAction when the view is clicked and ignores the clicked view. Both
 * kind branches call invoke the same way, so kind does not change what a click does.
 */
package unnamed;

import android.view.View;

import com.cybemex.room_robsing.RobSingHomeActivity;

public final class RobSingHomeClickListener implements View.OnClickListener {
    public final int kind;
    public final RobSingHomeAction action;

    public RobSingHomeClickListener(RobSingHomeAction action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                this.action.invoke();
                return;
            }
            default: {
                this.action.invoke();
                return;
            }
        }
    }
}
