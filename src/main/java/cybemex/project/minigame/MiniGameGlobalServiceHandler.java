/*
 * Routes mini-game messages from the global socket service to local listeners and sends outgoing
 * mini-game messages back to it. handleMessage parses a JSON payload by message type and
 * broadcasts the result through EventDispatcher, RxToolKit or EventBus, showing toasts for some
 * outcomes. In the other direction, the constructor subscribes to MiniGameSendMsgToGlobalEvent on
 * RxToolKit and forwards each one to the global service. destroy releases that subscription after
 * the base class cleanup.
 */
package cybemex.project.minigame;

import android.text.TextUtils;

import com.R;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.garteria.UIActuator;
import com.mirezo.event.EventDispatcher;

import cybemex.project.UserMonitor;
import cybemex.project.common.BaseGlobalServiceHandler;
import cybemex.project.common.IGlobalService;
import cybemex.project.common.engine.context.ContextHelper;
import cybemex.project.common.model.action.ServerActionMiniGameInvitedSuccess;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.minigame.event.MiniGameSendMsgToGlobalEvent;
import cybemex.project.minigame.model.GlobalSocketJoinRoom;
import cybemex.project.minigame.model.MiniGameBeCanceled;
import cybemex.project.minigame.model.MiniGameBeInvited;
import cybemex.project.minigame.model.MiniGameInviteBeRefused;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.event.VoiceEvent;

import org.greenrobot.eventbus.EventBus;

public class MiniGameGlobalServiceHandler extends BaseGlobalServiceHandler {

    private static final String TAG = "MiniGameServiceHandler";

    public MiniGameGlobalServiceHandler(IGlobalService globalService) {
        super(globalService);
        initListener();
    }

    @Override
    public boolean isCareType(String type) {
        return TextUtils.equals(type, "play_mini_game_server") || TextUtils.equals(type, "play_mini_game");
    }

    @Override
    public void handleMessage(String type, String message) {
        if (TextUtils.equals(type, "join_room")) {
            // Uses the non-short-circuit |, so both checks run. The result is true when a whisper
            // room context exists or the current room is the lobby.
            boolean isWithPhone = ContextHelper.Companion.getWhisperRoomContext() != null | VoiceRoomConfig.isLobby();
            // Stops only when the user is in a game and isWithPhone is false; if either holds, the
            // join goes ahead. Example: in game and in the lobby → proceeds; in game with neither
            // → returns.
            if (!(isWithPhone | !UserMonitor.isInGame())) {
                PLog.debug(TAG, "is in gaming, so can't join mini game room ");
                return;
            }
            // Unlike the other branches, this parse has no try, so malformed JSON propagates to
            // the caller.
            GlobalSocketJoinRoom joinRoom = GsonParser.getGson().fromJson(message, GlobalSocketJoinRoom.class);
            // The same parsed object is sent on two separate channels, so subscribers of either
            // one receive it.
            RxToolKit.post(joinRoom);
            EventDispatcher.INSTANCE.emitEvent(joinRoom);
        } else if (TextUtils.equals(type, "invite_be_refused")) {
            try {
                MiniGameInviteBeRefused beRefused = GsonParser.getGson().fromJson(message, MiniGameInviteBeRefused.class);
                // The toast runs before the events, so a null target_user, or a parse failure,
                // throws into the catch below and no event is emitted.
                ToastToolKit.showSafe(MessageUtils.getString(R.string.mini_game_sytarex_be_refused, beRefused.target_user.name));
                EventDispatcher.INSTANCE.emitEvent(beRefused);
                EventBus.getDefault().post(new VoiceEvent.RefusedInvite(beRefused.target_user_id, beRefused.game_type));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(type, "invite_is_vaild")) {
            // The toast is posted through UIActuator instead of shown directly.
            UIActuator.post(MiniGameGlobalServiceHandler::toastInviteInvalid);
        } else if (TextUtils.equals(type, "invited_success")) {
            // The success toast is posted before parsing, so it appears even when the payload
            // below fails to parse.
            UIActuator.post(MiniGameGlobalServiceHandler::toastInviteSuccess);
            if (TextUtils.equals(type, "invited_success")) {
                try {
                    ServerActionMiniGameInvitedSuccess success = GsonTurnToolKit.fromJsonOrFastjson(ServerActionMiniGameInvitedSuccess.class, message);
                    EventBus.getDefault().post(success);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.equals(type, "be_invited")) {
            try {
                MiniGameBeInvited miniGameBeInvited = GsonTurnToolKit.fromJsonOrFastjson(MiniGameBeInvited.class, message);
                EventDispatcher.INSTANCE.emitEvent(miniGameBeInvited);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(type, "invite_be_canceled")) {
            try {
                MiniGameBeCanceled miniGameCanceled = GsonTurnToolKit.fromJsonOrFastjson(MiniGameBeCanceled.class, message);
                EventDispatcher.INSTANCE.emitEvent(miniGameCanceled);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void destroy() {
        // Passes this handler, the same owner given to RxToolKit.forObject in initListener.
        super.destroy();
        RxToolKit.removeSticky(this);
    }

    private void initListener() {
        // Subscribes with this handler as owner; each event is cast and passed to sendToGlobal.
        RxToolKit.RxBuilder builder = RxToolKit.forObject(MiniGameSendMsgToGlobalEvent.class, this);
        builder.action = event -> sendToGlobal((MiniGameSendMsgToGlobalEvent) event);
        builder.subscribe2();
    }

    public static void toastInviteInvalid() {
        ToastToolKit.showSafe(MessageUtils.getString(R.string.mini_game_sytarex_vaild));
    }

    public static void toastInviteSuccess() {
        ToastToolKit.showSafe(MessageUtils.getString(R.string.mini_game_sytarex_success));
    }

    /**
     * Forwards the event's type and payload unchanged; the message is dropped without notice when
     * no global service is set.
     */
    public void sendToGlobal(MiniGameSendMsgToGlobalEvent event) {
        if (mGlobalService != null) {
            mGlobalService.sendMessage(event.type, event.payload);
        }
    }
}
