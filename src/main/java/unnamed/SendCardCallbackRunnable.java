/*
 * Runnable that reports the outcome of a send-card socket request, carrying a result code and
 * message captured at construction. Kinds 0 to 3 and 6 to 21 call either the event's success or
 * failed callback directly and do nothing when that callback is null. Kinds 22 to 27 delegate to
 * static handlers in VoiceRoomActivity, VoiceSlideActivity and WereWolfRoomContext. Every other
 * value, including 4 and 5, goes to WhisperRoomView.notifyCardFailure.
 */
package unnamed;

import com.cybemex.room_robsing.RobSingRoomActivity;

import cybemex.norlevik.activity.NorleVikActivity;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.hig.bounty.activity.BountyHallAvtivity;
import cybemex.project.hig.championships.activity.ChampionshipsActivity;
import cybemex.project.hig.sud.activity.SudPracticeActivity;
import cybemex.project.minigame.MiniGameActivity;
import cybemex.project.spyroom.SpyRoomActivity;
import cybemex.project.voice.activity.VoiceRoomActivity;
import cybemex.project.voice.activity.VoiceSlideActivity;
import cybemex.project.voice.lobby.LobbyRoomActivity;
import cybemex.project.whisperroom.WhisperRoomView;
import cybemex.werewolf.WereWolfRoomContext;

public final class SendCardCallbackRunnable implements Runnable {
    /**
     * Picks the target; see the switch in run for the full mapping.
     */
    public final int kind;
    /**
     * Holds both callbacks, and either may be null. Each getter is called twice per run, once for
     * the null check and once for the call.
     */
    public final SocketEvent.SocketSendCardEvent event;
    /**
     * Passed unchanged as the first argument to whichever callback or handler runs; never
     * inspected here.
     */
    public final int code;
    /**
     * Passed unchanged as the second argument, next to the code.
     */
    public final String message;

    public SendCardCallbackRunnable(SocketEvent.SocketSendCardEvent event, int code, String message, int kind) {
        this.kind = kind;
        this.event = event;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        String str = this.message;
        int i = this.code;
        SocketEvent.SocketSendCardEvent socketSendCardEvent = this.event;
        // Each branch returns after at most one target, so one run never reports both success and
        // failure.
        switch (kind) {
            case 0:
                // The failed-callback kinds are 0, 2, 7, 9, 10, 13, 15, 16, 18 and 21, and they
                // all behave the same way.
                if (socketSendCardEvent.getFailedCallBack() != null) {
                    socketSendCardEvent.getFailedCallBack().onCallBack(i, str);
                    return;
                }
                return;
            case 1:
                // The success-callback kinds are 1, 3, 6, 8, 11, 12, 14, 17, 19 and 20, and they
                // all behave the same way.
                if (socketSendCardEvent.getSuccessCallBack() != null) {
                    socketSendCardEvent.getSuccessCallBack().onCallBack(i, str);
                    return;
                }
                return;
            case 2:
                // Example: kind 2 with a null failed callback does nothing; with a callback set,
                // it calls onCallBack(code, message) once.
                if (socketSendCardEvent.getFailedCallBack() != null) {
                    socketSendCardEvent.getFailedCallBack().onCallBack(i, str);
                    return;
                }
                return;
            case 3:
                if (socketSendCardEvent.getSuccessCallBack() != null) {
                    socketSendCardEvent.getSuccessCallBack().onCallBack(i, str);
                    return;
                }
                return;
            case 6:
                if (socketSendCardEvent.getSuccessCallBack() != null) {
                    socketSendCardEvent.getSuccessCallBack().onCallBack(i, str);
                    return;
                }
                return;
            case 7:
                if (socketSendCardEvent.getFailedCallBack() != null) {
                    socketSendCardEvent.getFailedCallBack().onCallBack(i, str);
                    return;
                }
                return;
            case 8:
                if (socketSendCardEvent.getSuccessCallBack() != null) {
                    socketSendCardEvent.getSuccessCallBack().onCallBack(i, str);
                    return;
                }
                return;
            case 9:
                if (socketSendCardEvent.getFailedCallBack() != null) {
                    socketSendCardEvent.getFailedCallBack().onCallBack(i, str);
                    return;
                }
                return;
            case 10:
                if (socketSendCardEvent.getFailedCallBack() != null) {
                    socketSendCardEvent.getFailedCallBack().onCallBack(i, str);
                    return;
                }
                return;
            case 11:
                if (socketSendCardEvent.getSuccessCallBack() != null) {
                    socketSendCardEvent.getSuccessCallBack().onCallBack(i, str);
                    return;
                }
                return;
            case 12:
                if (socketSendCardEvent.getSuccessCallBack() != null) {
                    socketSendCardEvent.getSuccessCallBack().onCallBack(i, str);
                    return;
                }
                return;
            case 13:
                if (socketSendCardEvent.getFailedCallBack() != null) {
                    socketSendCardEvent.getFailedCallBack().onCallBack(i, str);
                    return;
                }
                return;
            case 14:
                if (socketSendCardEvent.getSuccessCallBack() != null) {
                    socketSendCardEvent.getSuccessCallBack().onCallBack(i, str);
                    return;
                }
                return;
            case 15:
                if (socketSendCardEvent.getFailedCallBack() != null) {
                    socketSendCardEvent.getFailedCallBack().onCallBack(i, str);
                    return;
                }
                return;
            case 16:
                if (socketSendCardEvent.getFailedCallBack() != null) {
                    socketSendCardEvent.getFailedCallBack().onCallBack(i, str);
                    return;
                }
                return;
            case 17:
                if (socketSendCardEvent.getSuccessCallBack() != null) {
                    socketSendCardEvent.getSuccessCallBack().onCallBack(i, str);
                    return;
                }
                return;
            case 18:
                if (socketSendCardEvent.getFailedCallBack() != null) {
                    socketSendCardEvent.getFailedCallBack().onCallBack(i, str);
                    return;
                }
                return;
            case 19:
                if (socketSendCardEvent.getSuccessCallBack() != null) {
                    socketSendCardEvent.getSuccessCallBack().onCallBack(i, str);
                    return;
                }
                return;
            case 20:
                if (socketSendCardEvent.getSuccessCallBack() != null) {
                    socketSendCardEvent.getSuccessCallBack().onCallBack(i, str);
                    return;
                }
                return;
            case 21:
                if (socketSendCardEvent.getFailedCallBack() != null) {
                    socketSendCardEvent.getFailedCallBack().onCallBack(i, str);
                    return;
                }
                return;
            case 22:
                // From here on, the event, code and message go to room-specific static handlers,
                // and this class checks neither callback for null.
                VoiceRoomActivity.handleSendCardCallback(socketSendCardEvent, i, str);
                return;
            case 23:
                VoiceRoomActivity.forwardSendCardCallback(socketSendCardEvent, i, str);
                return;
            case 24:
                // Kinds 22 and 23 go to VoiceRoomActivity and kinds 24 and 25 go to
                // VoiceSlideActivity. Each pair is split between a handleSendCardCallback and a
                // forwardSendCardCallback method.
                VoiceSlideActivity.handleSendCardCallback(socketSendCardEvent, i, str);
                return;
            case 25:
                VoiceSlideActivity.forwardSendCardCallback(socketSendCardEvent, i, str);
                return;
            case 26:
                // Kinds 26 and 27 go to WereWolfRoomContext, through handleCardSend and
                // dispatchInitSocketSendGiftListener25.
                WereWolfRoomContext.handleCardSend(socketSendCardEvent, i, str);
                return;
            case 27:
                WereWolfRoomContext.dispatchInitSocketSendGiftListener25(socketSendCardEvent, i, str);
                return;
            default:
                // Default also catches 4, 5, negatives and anything above 27, so any kind that
                // matches no case is reported through WhisperRoomView.
                WhisperRoomView.notifyCardFailure(socketSendCardEvent, i, str);
                return;
        }
    }
}
