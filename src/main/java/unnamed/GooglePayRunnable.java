/*
 * Wraps one step of the Google Pay manager as a Runnable so it can be posted or scheduled, and the
 * type fixed at construction picks which handler runs. Types 0 through 4 call handleCheckFinish,
 * handleDatabaseCheckStart, handleDialogCancel, handleReportFinish and handleReportLoading. Any
 * other value runs handleDatabaseCheck.
 */
package unnamed;

import cybemex.project.common.pay.google.GooglePayManager;

public final class GooglePayRunnable implements Runnable {
    public final int type;
    public final GooglePayManager manager;

    public GooglePayRunnable(GooglePayManager googlePayManager, int i) {
        this.type = i;
        this.manager = googlePayManager;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.manager.handleCheckFinish();
                return;
            case 1:
                this.manager.handleDatabaseCheckStart();
                return;
            case 2:
                this.manager.handleDialogCancel();
                return;
            case 3:
                this.manager.handleReportFinish();
                return;
            case 4:
                this.manager.handleReportLoading();
                return;
            default:
                this.manager.handleDatabaseCheck();
                return;
        }
    }
}
