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
        // Both branches call v() on the fragment, so the task does the same thing whatever mode it
        // was given.
        switch (this.mode) {
            case 0:
                this.fragment.v();
                return;
            default:
                this.fragment.v();
                return;
        }
    }
}
