/*
 * Defines an abstract base of mini-game lifecycle and message callbacks, each with a default body
 * that only returns a constant. Subclasses override just the events they care about. Most defaults
 * return true; the two switch callbacks, onMiniGameSwitchDone and onMiniGameSwitchStart, return
 * false. The class holds no state and contains no calls between its own methods, so callback order
 * is decided entirely by whoever invokes them.
 */
package cybemex.project.minigame;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.minigame.model.MiniGameLaunch;
import cybemex.project.minigame.model.MiniGameNotify;
import cybemex.project.minigame.model.MiniGameReplay;

public abstract class MiniGameProcess {

    /**
     * Every default ignores its arguments, so a null passed to any callback is harmless unless a
     * subclass reads it.
     */
    public boolean onMiniGameLoading() {
        return true;
    }

    public boolean onMiniGameDomShow() {
        return true;
    }

    public boolean onLoadUrlProgress(String url, int progress) {
        return true;
    }

    public boolean onLoadUrlFinish(String url) {
        return true;
    }

    public boolean onLoadUrlError(String url) {
        return true;
    }

    public boolean onMiniGameMessage(String type, String message) {
        return true;
    }

    public boolean onMiniGameOverServerReady(String message) {
        return true;
    }

    public boolean onMiniGameOverServer(String type, String message) {
        return true;
    }

    public boolean onMiniGameStartServerReady(String message) {
        return true;
    }

    public boolean onMiniGameStartServer(String type, String message) {
        return true;
    }

    public boolean onMiniGameMatched() {
        return true;
    }

    public boolean onMiniGameChangeRequired(String gameId, String data, String from, String roomId) {
        return true;
    }

    /**
     * One of only two defaults that return false; the other is onMiniGameSwitchStart.
     */
    public boolean onMiniGameSwitchDone() {
        return false;
    }

    public boolean onMiniGameSwitchStart() {
        return false;
    }

    public boolean onMiniGameUserLeaveServer() {
        return true;
    }

    public boolean onMiniGameUserReturnServer() {
        return true;
    }

    public boolean onMiniGameForceDestroy(String payload) {
        return true;
    }

    public boolean onMiniGameKickOutServer() {
        return true;
    }

    public boolean onMiniGameSwitchLaunch(MiniGameLaunch miniGameLaunch) {
        return true;
    }

    public boolean onMiniGameEnterServer(EnterRoomResult result) {
        return true;
    }

    public boolean onMiniGameServerMessage(String type, String message) {
        return true;
    }

    public boolean onMiniGameNotifyServer(MiniGameNotify miniGameNotify) {
        return true;
    }

    public boolean onMiniGameReplayServer(MiniGameReplay replay) {
        return true;
    }

    public boolean onServerActionSendGift(ServerActionChat.ServerActionChatGift giftAction) {
        return true;
    }

}
