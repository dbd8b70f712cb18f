package cybemex.project.minigame;

import java.util.ArrayList;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.minigame.model.MiniGameLaunch;
import cybemex.project.minigame.model.MiniGameNotify;
import cybemex.project.minigame.model.MiniGameReplay;

/**
 * The processes a mini game context has registered. Each stage the context reports reaches every
 * process, in the order they were registered; the list is copied first, so a process may
 * unregister from inside its own hook.
 */
public class MiniGameProcessManager {

    private final ArrayList<MiniGameProcess> mProcesses = new ArrayList<>();

    public void add(MiniGameProcess process) {
        mProcesses.add(process);
    }

    public void remove(MiniGameProcess process) {
        mProcesses.remove(process);
    }

    public void destroy() {
        mProcesses.clear();
    }

    private ArrayList<MiniGameProcess> processes() {
        return new ArrayList<>(mProcesses);
    }

    public void onMiniGameDomShow() {
        for (MiniGameProcess process : processes()) {
            process.onMiniGameDomShow();
        }
    }

    public void onLoadUrlFinish(String url) {
        for (MiniGameProcess process : processes()) {
            process.onLoadUrlFinish(url);
        }
    }

    public void onLoadUrlError(String url) {
        for (MiniGameProcess process : processes()) {
            process.onLoadUrlError(url);
        }
    }

    public void onMiniGameMessage(String type, String message) {
        for (MiniGameProcess process : processes()) {
            process.onMiniGameMessage(type, message);
        }
    }

    public void onMiniGameOverServerReady(String message) {
        for (MiniGameProcess process : processes()) {
            process.onMiniGameOverServerReady(message);
        }
    }

    public void onMiniGameOverServer(String type, String message) {
        for (MiniGameProcess process : processes()) {
            process.onMiniGameOverServer(type, message);
        }
    }

    public void onMiniGameStartServerReady(String message) {
        for (MiniGameProcess process : processes()) {
            process.onMiniGameStartServerReady(message);
        }
    }

    public void onMiniGameStartServer(String type, String message) {
        for (MiniGameProcess process : processes()) {
            process.onMiniGameStartServer(type, message);
        }
    }

    public void onMiniGameMatched() {
        for (MiniGameProcess process : processes()) {
            process.onMiniGameMatched();
        }
    }

    public void onMiniGameChangeRequired(String gameId, String data, String from, String roomId) {
        for (MiniGameProcess process : processes()) {
            process.onMiniGameChangeRequired(gameId, data, from, roomId);
        }
    }

    public void onMiniGameSwitchDone() {
        for (MiniGameProcess process : processes()) {
            process.onMiniGameSwitchDone();
        }
    }

    public void onMiniGameSwitchStart() {
        for (MiniGameProcess process : processes()) {
            process.onMiniGameSwitchStart();
        }
    }

    public void onMiniGameUserLeaveServer() {
        for (MiniGameProcess process : processes()) {
            process.onMiniGameUserLeaveServer();
        }
    }

    public void onMiniGameUserReturnServer() {
        for (MiniGameProcess process : processes()) {
            process.onMiniGameUserReturnServer();
        }
    }

    public void onMiniGameForceDestroy(String payload) {
        for (MiniGameProcess process : processes()) {
            process.onMiniGameForceDestroy(payload);
        }
    }

    public void onMiniGameKickOutServer() {
        for (MiniGameProcess process : processes()) {
            process.onMiniGameKickOutServer();
        }
    }

    public void onMiniGameSwitchLaunch(MiniGameLaunch launch) {
        for (MiniGameProcess process : processes()) {
            process.onMiniGameSwitchLaunch(launch);
        }
    }

    public void onMiniGameEnterServer(EnterRoomResult result) {
        for (MiniGameProcess process : processes()) {
            process.onMiniGameEnterServer(result);
        }
    }

    public void onMiniGameServerMessage(String type, String message) {
        for (MiniGameProcess process : processes()) {
            process.onMiniGameServerMessage(type, message);
        }
    }

    public void onMiniGameNotifyServer(MiniGameNotify notify) {
        for (MiniGameProcess process : processes()) {
            process.onMiniGameNotifyServer(notify);
        }
    }

    public void onMiniGameReplayServer(MiniGameReplay replay) {
        for (MiniGameProcess process : processes()) {
            process.onMiniGameReplayServer(replay);
        }
    }

    public void onServerActionSendGift(ServerActionChat.ServerActionChatGift gift) {
        for (MiniGameProcess process : processes()) {
            process.onServerActionSendGift(gift);
        }
    }
}
