/*
 * Delivers the outcome of a socket gift send, chosen by type. Types 0 to 3 and 6 to 21 call the
 * event's own success or failure callback with the stored code and message, if that callback is
 * set. Types 22 to 27 hand the event, code and message to static methods on the voice, slide and
 * werewolf room classes. Every other type, including 4 and 5, goes to
 * WhisperRoomView.notifyGiftSuccess.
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

public final class SocketGiftCallbackTask implements Runnable {
    /**
     * Selects which callback runs and, from 22 on, which room class handles the event.
     */
    public final int type;
    public final SocketEvent.SocketSendGiftEvent event;
    public final int code;
    /**
     * The code and message are not read here. They are only passed on to whichever handler runs.
     */
    public final String message;

    /**
     * The type is the last argument here, after the event, code and message.
     */
    public SocketGiftCallbackTask(SocketEvent.SocketSendGiftEvent socketSendGiftEvent, int code, String message, int type) {
        this.type = type;
        this.event = socketSendGiftEvent;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        // The switch reads only type, and every input is fixed at construction, so running the
        // same task twice repeats the same call.
        switch (this.type) {
            case 0:
                {
                    // The failure callback is used by types 0, 2, 7, 8, 11, 13, 14, 16, 18 and 20.
                    // A missing callback makes the task do nothing rather than fail.
                    if (this.event.getFailedCallBack() != null) {
                        // The getter is called twice, once for the check and once for the call, so
                        // the null check only holds if it returns the same object both times.
                        this.event.getFailedCallBack().onCallBack(this.code, this.message);
                        return;
                    }
                    return;
                }
            case 1:
                {
                    // The success callback is used by types 1, 3, 6, 9, 10, 12, 15, 17, 19 and 21.
                    if (this.event.getSuccessCallBack() != null) {
                        // For example, type 1 with code 0 and message "ok" calls the success
                        // callback with (0, "ok") unchanged.
                        this.event.getSuccessCallBack().onCallBack(this.code, this.message);
                        return;
                    }
                    return;
                }
            case 2:
                {
                    if (this.event.getFailedCallBack() != null) {
                        this.event.getFailedCallBack().onCallBack(this.code, this.message);
                        return;
                    }
                    return;
                }
            case 3:
                {
                    if (this.event.getSuccessCallBack() != null) {
                        this.event.getSuccessCallBack().onCallBack(this.code, this.message);
                        return;
                    }
                    return;
                }
            // Cases 6 to 9 have no braces, but each still returns, so the flow matches the braced
            // cases.
            case 6:
                if (this.event.getSuccessCallBack() != null) {
                    this.event.getSuccessCallBack().onCallBack(this.code, this.message);
                    return;
                }
                return;
            // Types 7 and 8 both take the failure path, as do 13 and 14, so each pair runs the
            // same code.
            case 7:
                if (this.event.getFailedCallBack() != null) {
                    this.event.getFailedCallBack().onCallBack(this.code, this.message);
                    return;
                }
                return;
            case 8:
                if (this.event.getFailedCallBack() != null) {
                    this.event.getFailedCallBack().onCallBack(this.code, this.message);
                    return;
                }
                return;
            // Types 9 and 10 both report through the success callback.
            case 9:
                if (this.event.getSuccessCallBack() != null) {
                    this.event.getSuccessCallBack().onCallBack(this.code, this.message);
                    return;
                }
                return;
            case 10:
                {
                    if (this.event.getSuccessCallBack() != null) {
                        this.event.getSuccessCallBack().onCallBack(this.code, this.message);
                        return;
                    }
                    return;
                }
            case 11:
                {
                    if (this.event.getFailedCallBack() != null) {
                        this.event.getFailedCallBack().onCallBack(this.code, this.message);
                        return;
                    }
                    return;
                }
            case 12:
                {
                    if (this.event.getSuccessCallBack() != null) {
                        this.event.getSuccessCallBack().onCallBack(this.code, this.message);
                        return;
                    }
                    return;
                }
            case 13:
                {
                    if (this.event.getFailedCallBack() != null) {
                        this.event.getFailedCallBack().onCallBack(this.code, this.message);
                        return;
                    }
                    return;
                }
            case 14:
                {
                    if (this.event.getFailedCallBack() != null) {
                        this.event.getFailedCallBack().onCallBack(this.code, this.message);
                        return;
                    }
                    return;
                }
            case 15:
                {
                    if (this.event.getSuccessCallBack() != null) {
                        this.event.getSuccessCallBack().onCallBack(this.code, this.message);
                        return;
                    }
                    return;
                }
            case 16:
                {
                    if (this.event.getFailedCallBack() != null) {
                        this.event.getFailedCallBack().onCallBack(this.code, this.message);
                        return;
                    }
                    return;
                }
            case 17:
                {
                    if (this.event.getSuccessCallBack() != null) {
                        this.event.getSuccessCallBack().onCallBack(this.code, this.message);
                        return;
                    }
                    return;
                }
            case 18:
                {
                    if (this.event.getFailedCallBack() != null) {
                        this.event.getFailedCallBack().onCallBack(this.code, this.message);
                        return;
                    }
                    return;
                }
            case 19:
                {
                    if (this.event.getSuccessCallBack() != null) {
                        this.event.getSuccessCallBack().onCallBack(this.code, this.message);
                        return;
                    }
                    return;
                }
            case 20:
                {
                    if (this.event.getFailedCallBack() != null) {
                        this.event.getFailedCallBack().onCallBack(this.code, this.message);
                        return;
                    }
                    return;
                }
            case 21:
                {
                    if (this.event.getSuccessCallBack() != null) {
                        this.event.getSuccessCallBack().onCallBack(this.code, this.message);
                        return;
                    }
                    return;
                }
            case 22:
                // Types 22 and 23 go to two static VoiceRoomActivity methods, and 24 and 25 to the
                // matching VoiceSlideActivity ones. This class does not check the event's
                // callbacks for these types.
                VoiceRoomActivity.onSendGiftFailedCallback(this.event, this.code, this.message);
                return;
            case 23:
                VoiceRoomActivity.invokeSendGiftSuccessCallback(this.event, this.code, this.message);
                return;
            case 24:
                VoiceSlideActivity.onSendGiftFailedCallback(this.event, this.code, this.message);
                return;
            case 25:
                VoiceSlideActivity.invokeSendGiftSuccessCallback(this.event, this.code, this.message);
                return;
            case 26:
                // Types 26 and 27 go to WereWolfRoomContext with the same three values.
                WereWolfRoomContext.dispatchInitSocketSendGiftListener19(this.event, this.code, this.message);
                return;
            case 27:
                WereWolfRoomContext.handleCardGift(this.event, this.code, this.message);
                return;
            default:
                // The default branch catches 4, 5, everything from 28 up and all negatives, so an
                // unlisted type sends the event to WhisperRoomView rather than doing nothing.
                WhisperRoomView.notifyGiftSuccess(this.event, this.code, this.message);
                return;
        }
    }
}
