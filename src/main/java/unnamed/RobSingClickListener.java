/*
 * Turns a click into a call of invoke on the stored RobSingHomeAction. Both branches do the same
 * thing, so kind does not change behavior, and the clicked view is never used.
 */
package unnamed;

import android.view.View;

public final class RobSingClickListener implements View.OnClickListener {
    // Selects which variant this instance runs.
    public final int kind;
    public final RobSingHomeAction action;

    public RobSingClickListener(RobSingHomeAction robSingHomeAction, int i) {
        this.kind = i;
        this.action = robSingHomeAction;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        RobSingHomeAction robSingHomeAction = this.action;
        switch (i) {
            case 0:
                robSingHomeAction.invoke();
                return;
            default:
                robSingHomeAction.invoke();
                return;
        }
    }
}
