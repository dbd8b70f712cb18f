/*
 * Handles the mini-games API result: on success with non-null info it posts a MarqueeUpdateTask to
 * the activity's UI thread, and errors or empty results are dropped without notice.
 */
package cybemex.project.voice.lobby;

import com.mirezo.action.ApiResult;

import cybemex.project.minigame.model.MiniGamesInfo;

/**
 *  游戏入口的回调
 */
public final class MiniGamesCallback implements ApiResult {

    public final LobbyRoomActivity.LobbyRoomActivityListener activityListener;

    public MiniGamesCallback(LobbyRoomActivity.LobbyRoomActivityListener activityListener) {
        this.activityListener = activityListener;
    }

    @Override
    public void onResult(Exception ex, Object object) {
        MiniGamesInfo info = (MiniGamesInfo) object;
        if(ex != null || info == null) return;
        activityListener.activity.runOnUiThreadSafely(new MarqueeUpdateTask(activityListener,info));
    }
}
