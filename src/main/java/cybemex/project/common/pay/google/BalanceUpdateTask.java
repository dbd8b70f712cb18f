/*
 * Adds the GooglePayManager's delta to its progress value and pushes the new value to the
 * loading-progress update, then resumes reporting. The manager is fixed at construction.
 */
package cybemex.project.common.pay.google;

public final class BalanceUpdateTask implements Runnable {
    public final GooglePayManager owner;

    public BalanceUpdateTask(final GooglePayManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        GooglePayManager owner = this.owner;
        GooglePayManager.setProcess(owner, GooglePayManager.getProcess(owner) + GooglePayManager.getDelta(owner));
        final GooglePayManager manager = owner;
        GooglePayManager.runUpdateLoadingProgress(manager, GooglePayManager.getProcess(manager));
        GooglePayManager.runResumeReport(owner);
    }
}
