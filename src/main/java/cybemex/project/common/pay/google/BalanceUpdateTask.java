package cybemex.project.common.pay.google;

public final class BalanceUpdateTask implements Runnable {
    public final GooglePayManager$1 owner;

    public BalanceUpdateTask(final GooglePayManager$1 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        GooglePayManager$1 owner = this.owner;
        // Adds one delta step to the progress and shows it, then calls runResumeReport.
        GooglePayManager.setProcess(owner.manager, GooglePayManager.getProcess(owner.manager) + GooglePayManager.getDelta(owner.manager));
        final GooglePayManager manager = owner.manager;
        GooglePayManager.runUpdateLoadingProgress(manager, GooglePayManager.getProcess(manager));
        GooglePayManager.runResumeReport(owner.manager);
    }
}
