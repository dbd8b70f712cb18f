/*
 * Runnable that pushes game info into the lobby marquee; MiniGamesCallback posts it to the UI
 * thread.
 */
package cybemex.project.voice.lobby;

import cybemex.project.minigame.model.MiniGamesInfo;
import cybemex.project.voice.lobby.component.LobbyRoomUIController;

/**
 * 刷新跑马灯
 */
public final class MarqueeUpdateTask implements Runnable {

    public final LobbyRoomActivity.LobbyRoomActivityListener activityListener;
    public final MiniGamesInfo miniGamesInfo;

    public MarqueeUpdateTask(LobbyRoomActivity.LobbyRoomActivityListener activityListener, MiniGamesInfo miniGamesInfo){
        this.activityListener = activityListener;
        this.miniGamesInfo = miniGamesInfo;
    }

    @Override
    public void run() {
        // The controller is read when the task runs and may be null, in which case nothing
        // happens.
        LobbyRoomUIController controller = activityListener.activity.uiController;
        if(controller != null) {
            controller.setMarquee(miniGamesInfo);
        }
    }
}
