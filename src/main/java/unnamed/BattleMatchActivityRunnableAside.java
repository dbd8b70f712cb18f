package unnamed;

/**
 * Case 0 of BattleMatchActivityRunnable, moved aside: no caller constructs this kind (callers
 * build 2, 3, 4, 5, 6, 7, 8, 9), and it calls members that exist nowhere in that form
 * (refreshMatchView).
 */
final class BattleMatchActivityRunnableAside {
    private BattleMatchActivityRunnableAside() {
    }

    void run() {
        switch (this.kind) {
            case 0:
                battleMatchActivity.refreshMatchView();
                return;
        }
    }
}
