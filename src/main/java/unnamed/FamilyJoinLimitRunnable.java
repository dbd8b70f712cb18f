/*
 * Runs one of FamilyJoinLimitDialog's join-result handlers later, passing the captured dialog and
 * exception. Index 0 picks onLevelJoinResult, and any other value picks onPopJoinResult.
 */
package unnamed;

import com.cybemex.family.dialog.FamilyJoinLimitDialog;

public final class FamilyJoinLimitRunnable implements Runnable {

    public final int caseIndex;
    public final FamilyJoinLimitDialog dialog;
    public final Exception exception;

    public FamilyJoinLimitRunnable(FamilyJoinLimitDialog dialog, Exception exception, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
        this.exception = exception;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                FamilyJoinLimitDialog.onLevelJoinResult(this.dialog, this.exception);
                return;
            default:
                FamilyJoinLimitDialog.onPopJoinResult(this.dialog, this.exception);
        }
    }
}
