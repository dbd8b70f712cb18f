/*
 * Delivers a souvenir send result, as a code and a message, to the code waiting for it when run as
 * a Runnable. type, set at construction, selects either the event's own success or failure
 * callback, which is called only when non-null, or a static handler on a room screen that receives
 * the event, code and message. All fields are read once at the start of run. The callback branches
 * dereference event, so a null event there throws NullPointerException.
 */
package unnamed;

/** Forwards a souvenir send result to the callback or handler selected by {@code type}. */
public final class SouvenirEventRunner implements java.lang.Runnable
{
    /**
     * Values 0 to 3 and 6 to 21 pick one of the event's callbacks, and 22 to 27 a named static
     * handler. 4, 5 and any other value fall to the default.
     */
    public final int type;
    /**
     * code and message pass through unchanged to whichever callback or handler runs.
     */
    public final int code;
    public final java.lang.String message;
    public final cybemex.project.common.event.SocketEvent.SocketSendSouvenirEvent event;

    public SouvenirEventRunner(cybemex.project.common.event.SocketEvent.SocketSendSouvenirEvent socketSendSouvenirEvent, int code, java.lang.String message, int type)
    {
        this.type = type;
        this.event = socketSendSouvenirEvent;
        this.code = code;
        this.message = message;
    }

    public final void run()
    {
        java.lang.String message = this.message;
        int code = this.code;
        cybemex.project.common.event.SocketEvent.SocketSendSouvenirEvent event = this.event;
        // Whether the success or the failure callback runs depends only on type, never on code.
        // Whoever creates the runner must therefore pick a type that matches the outcome.
        switch (this.type)
        {
            case 0:
            {
                int defaultIndex = cybemex.project.hig.bounty.activity.BountyHallAvtivity.DEFAULT_INDEX;
                // The callback is fetched twice, once for the null check and once for the call.
                // The getter has to return the same non-null callback both times, or the call
                // throws.
                if (event.getFailedCallBack() != null)
                {
                    // When no failure callback is set, the result is dropped without any report.
                    event.getFailedCallBack().onCallBack(code, message);
                }
                break;
            }
            case 1:
            {
                // Case 1 is the success counterpart of case 0, calling the success callback with
                // the same code and message.
                int defaultIndex = cybemex.project.hig.bounty.activity.BountyHallAvtivity.DEFAULT_INDEX;
                if (event.getSuccessCallBack() != null)
                {
                    event.getSuccessCallBack().onCallBack(code, message);
                }
                break;
            }
            // Cases 2 and 3 repeat the failure-then-success pair of 0 and 1. Cases 10 to 21
            // likewise form pairs (10 and 11, 12 and 13, and so on up to 20 and 21), each pairing
            // one success and one failure branch, though the order within a pair varies.
            case 2:
            {
                int initialPosition = cybemex.project.hig.championships.activity.ChampionshipsActivity.initialPosition;
                if (event.getFailedCallBack() != null)
                {
                    event.getFailedCallBack().onCallBack(code, message);
                }
                break;
            }
            case 3:
            {
                int initialPosition = cybemex.project.hig.championships.activity.ChampionshipsActivity.initialPosition;
                if (event.getSuccessCallBack() != null)
                {
                    event.getSuccessCallBack().onCallBack(code, message);
                }
                break;
            }
            // Cases 6 and 9 call the success callback and cases 7 and 8 the failure one, with no
            // other work before the call.
            case 6:
                if (event.getSuccessCallBack() != null)
                {
                    event.getSuccessCallBack().onCallBack(code, message);
                }
                break;
            case 7:
                if (event.getFailedCallBack() != null)
                {
                    event.getFailedCallBack().onCallBack(code, message);
                }
                break;
            case 8:
                if (event.getFailedCallBack() != null)
                {
                    event.getFailedCallBack().onCallBack(code, message);
                }
                break;
            case 9:
                if (event.getSuccessCallBack() != null)
                {
                    event.getSuccessCallBack().onCallBack(code, message);
                }
                break;
            case 10:
            {
                // Case 10 is success and case 11 failure, the reverse of the order used in cases
                // 12 to 15.
                int defaultCode = cybemex.norlevik.activity.NorleVikActivity.defaultCode;
                if (event.getSuccessCallBack() != null)
                {
                    event.getSuccessCallBack().onCallBack(code, message);
                }
                break;
            }
            case 11:
            {
                int defaultCode = cybemex.norlevik.activity.NorleVikActivity.defaultCode;
                if (event.getFailedCallBack() != null)
                {
                    event.getFailedCallBack().onCallBack(code, message);
                }
                break;
            }
            case 12:
            {
                int defaultPosition = cybemex.project.voice.lobby.LobbyRoomActivity.defaultPosition;
                if (event.getFailedCallBack() != null)
                {
                    event.getFailedCallBack().onCallBack(code, message);
                }
                break;
            }
            case 13:
            {
                int defaultPosition = cybemex.project.voice.lobby.LobbyRoomActivity.defaultPosition;
                if (event.getSuccessCallBack() != null)
                {
                    event.getSuccessCallBack().onCallBack(code, message);
                }
                break;
            }
            case 14:
            {
                int defaultState = cybemex.project.minigame.MiniGameActivity.DEFAULT_STATE;
                if (event.getFailedCallBack() != null)
                {
                    event.getFailedCallBack().onCallBack(code, message);
                }
                break;
            }
            case 15:
            {
                int defaultState = cybemex.project.minigame.MiniGameActivity.DEFAULT_STATE;
                if (event.getSuccessCallBack() != null)
                {
                    event.getSuccessCallBack().onCallBack(code, message);
                }
                break;
            }
            case 16:
            {
                int defaultFlag = com.cybemex.room_robsing.RobSingRoomActivity.defaultFlag;
                if (event.getSuccessCallBack() != null)
                {
                    event.getSuccessCallBack().onCallBack(code, message);
                }
                break;
            }
            case 17:
            {
                int defaultFlag = com.cybemex.room_robsing.RobSingRoomActivity.defaultFlag;
                if (event.getFailedCallBack() != null)
                {
                    event.getFailedCallBack().onCallBack(code, message);
                }
                break;
            }
            case 18:
            {
                int defaultCode = cybemex.project.spyroom.SpyRoomActivity.DEFAULT_CODE;
                if (event.getSuccessCallBack() != null)
                {
                    event.getSuccessCallBack().onCallBack(code, message);
                }
                break;
            }
            case 19:
            {
                int defaultCode = cybemex.project.spyroom.SpyRoomActivity.DEFAULT_CODE;
                if (event.getFailedCallBack() != null)
                {
                    event.getFailedCallBack().onCallBack(code, message);
                }
                break;
            }
            case 20:
            {
                int defaultCode = cybemex.project.hig.sud.activity.SudPracticeActivity.DEFAULT_CODE;
                if (event.getFailedCallBack() != null)
                {
                    event.getFailedCallBack().onCallBack(code, message);
                }
                break;
            }
            case 21:
            {
                int defaultCode = cybemex.project.hig.sud.activity.SudPracticeActivity.DEFAULT_CODE;
                if (event.getSuccessCallBack() != null)
                {
                    event.getSuccessCallBack().onCallBack(code, message);
                }
                break;
            }
            // From 22 to 27 the event's callbacks are not called here. The named static handler
            // gets the event, code and message and decides for itself what to do with them.
            case 22:
                cybemex.project.voice.activity.VoiceRoomActivity.onSouvenirSendCallback(event, code, message);
                break;
            case 23:
                cybemex.project.voice.activity.VoiceRoomActivity.onSouvenirSendResult(event, code, message);
                break;
            case 24:
                cybemex.project.voice.activity.VoiceSlideActivity.onSouvenirSendCallback(event, code, message);
                break;
            case 25:
                cybemex.project.voice.activity.VoiceSlideActivity.onSouvenirSendResult(event, code, message);
                break;
            case 26:
                cybemex.werewolf.WereWolfRoomContext.handleSouvenirGift(event, code, message);
                break;
            case 27:
                cybemex.werewolf.WereWolfRoomContext.dispatchInitSocketSendGiftListener33(event, code, message);
                break;
            // The default covers 4, 5, every value above 27 and negative values. Each of these
            // sends the result to WhisperRoomView.notifySouvenirSuccess, whatever the outcome was.
            default:
                cybemex.project.whisperroom.WhisperRoomView.notifySouvenirSuccess(event, code, message);
                break;
        }
    }
}
