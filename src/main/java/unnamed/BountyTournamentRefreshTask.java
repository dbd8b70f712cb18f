package unnamed;

import cybemex.project.hig.bounty.fragment.BountyTournamentFragment;

public final class BountyTournamentRefreshTask implements Runnable {
    public final BountyTournamentFragment fragment;
    public final int mode;

    public BountyTournamentRefreshTask(BountyTournamentFragment bountyTournamentFragment, int mode) {
        this.mode = mode;
        this.fragment = bountyTournamentFragment;
    }

    @Override
    public void run() {
        // Both branches scroll the fragment's messages to the bottom, so the task does the same
        // thing whatever mode it was given.
        switch (this.mode) {
            case 0:
                this.fragment.scrollToBottom();
                return;
            default:
                this.fragment.scrollToBottom();
                return;
        }
    }
}
