/*
 * Lets a ReportManager step run wherever this Runnable is executed. Kind 0 calls ReportManager.c
 * and any other kind calls ReportManager.d, each with the stored manager.
 */
package unnamed;

import com.reyun.solar.engine.report.ReportManager;

public final class ReportManagerRunnable implements Runnable {
    // Selects which variant this instance runs.
    public final int kind;
    public final ReportManager manager;

    public ReportManagerRunnable(ReportManager manager, int i) {
        this.kind = i;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ReportManager.c(this.manager);
                return;
            default:
                ReportManager.d(this.manager);
                return;
        }
    }
}
