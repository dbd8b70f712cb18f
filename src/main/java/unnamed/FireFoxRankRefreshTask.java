/*
 * Pushes a FireFoxLobbyUserInfo into a rank view: the view's rank manager gets the new data first,
 * and then its ranking view is told to update.
 */
package unnamed;

import com.android.firefox.manager.FireFoxRankManager;
import com.android.firefox.model.FireFoxLobbyUserInfo;
import com.android.firefox.view.FireFoxGameRankView;
import com.android.firefox.view.FireFoxGameRankingView;

public final class FireFoxRankRefreshTask implements Runnable {

    /**
     * Both branches of run take the same steps, so the value does not change behaviour.
     */
    public final int kind;
    public final FireFoxGameRankView view;
    public final FireFoxLobbyUserInfo info;

    public FireFoxRankRefreshTask(FireFoxGameRankView rankView, FireFoxLobbyUserInfo info, int kind) {
        this.kind = kind;
        this.view = rankView;
        this.info = info;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // The manager and the ranking view are each read from the view at run time; either
                // step is skipped while its reference is null, without stopping the other.
                FireFoxRankManager fireFoxRankManager = this.view.rankManager;
                if (fireFoxRankManager != null) {
                    fireFoxRankManager.refreshData(this.info);
                }
                FireFoxGameRankingView rankingView = this.view.rankingView;
                if (rankingView != null) {
                    rankingView.updateInfo();
                    return;
                }
                return;
            default:
                FireFoxRankManager fireFoxRankManager1 = this.view.rankManager;
                if (fireFoxRankManager1 != null) {
                    fireFoxRankManager1.refreshData(this.info);
                }
                FireFoxGameRankingView rankingView1 = this.view.rankingView;
                if (rankingView1 != null) {
                    rankingView1.updateInfo();
                    return;
                }
                return;
        }
    }
}
