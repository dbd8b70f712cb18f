/*
 * Runs one of several deferred jobs chosen by kind, with its arguments carried in seven Object
 * slots that three constructors fill. The mini-game branch builds a conversation message and hands
 * it to ConversationHelper.sendMessage with the caller's callback. The red-packet branch passes
 * its slots to RedPacketInfoDialog.applyInfoResult. The two room-entry branches check an
 * EnterRoomResult against an expected game type, then either leave the room and report failure or
 * configure the socket engine and report success. Results flow back only through the callbacks and
 * bridge calls each branch makes.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.TextView;

import com.R;
import com.garteria.DateToolKit;
import com.garteria.PLog;
import com.mirezo.action.Action;

import java.io.Serializable;
import java.util.HashMap;

import cybemex.project.chat.ConversationHelper;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.callback.ConversationMsgRequestCallBack;
import cybemex.project.common.effect.gifts.EffectsGiftManifestHelper;
import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.engine.RoomSocketEngine;
import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.exhibition.ExhibitionsFragment;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.firefox.FireFoxRankEnterInfo;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.redpacket.dialog.RedPacketInfoDialog;
import cybemex.redpacket.model.RedPacketInfoBean;

/**
 * Single Runnable whose kind picks the job: 0 sends a mini-game invite, 1 applies exhibition
 * manifests, 2 applies red-packet info, 3 and 4 finish room entry; any other value does nothing.
 * The seven arg slots are untyped and each branch casts them, so a constructor must put in each
 * slot the type its kind expects or run() throws ClassCastException.
 */
public final class DispatchRunnable2 implements Runnable {
    public final int kind;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;
    public final Object arg5;
    public final Object arg6;
    public final Object arg7;

    /**
     * General constructor used for kinds 0 and 2. Kind 0 reads every slot as a String except arg7,
     * the send callback. Kind 2 reads arg1 as the dialog, arg2 as an Exception, arg3 as the bean
     * and arg4 to arg7 as TextViews. Both a String and an Exception fit the Serializable
     * parameter.
     */
    public DispatchRunnable2(Object arg1, Serializable arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
        this.arg6 = arg6;
        this.arg7 = arg7;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object arg7 = this.arg7;
        Object arg6 = this.arg6;
        Object arg5 = this.arg5;
        Object arg4 = this.arg4;
        Object arg2 = this.arg2;
        Object arg1 = this.arg1;
        Object arg3 = this.arg3;
        switch (kind) {
            case 0: {
                final String roomId = (String) arg1;
                String fromId = (String) arg2;
                String toId = (String) arg3;
                String gameId = (String) arg4;
                String gameIcon = (String) arg5;
                String gameName = (String) arg6;
                ConversationMsgRequestCallBack callBack = (ConversationMsgRequestCallBack) arg7;
                // The message is built field by field: cType 1, cov_data.mType 103 and the
                // localized mini-game text as the body. cMsgId copies whatever client_msg_id the
                // new message already holds.
                final ConversationMsg msg = new ConversationMsg();
                msg.cType = 1;
                msg.from_id = fromId;
                msg.to_id = toId;
                msg.created_at = DateToolKit.currentUtcTime();
                msg.cov_data = new ConversationMsg.ConversationMsgData();
                msg.cov_data.cMsgId = msg.client_msg_id;
                msg.cov_data.mType = 103;
                msg.cov_data.data = new ConversationMsg.Data();
                msg.cov_data.data.text = MessageUtils.getString(R.string.mini_game_sytarex);
                msg.cov_data.data.attrs = new HashMap<>();
                // The shared user and single-chat attributes go in first. The four mini-game keys
                // are put afterwards, so they overwrite any entry of the same name those helpers
                // added.
                ConversationHelper.putUserAttrs(msg.cov_data.data.attrs);
                ConversationHelper.putSingleAttrs(msg.cov_data.data.attrs);
                msg.cov_data.data.attrs.put("MINI_GAME_TYPE", gameId);
                msg.cov_data.data.attrs.put("MINI_GAME_ICON", gameIcon);
                msg.cov_data.data.attrs.put("MINI_GAME_NAME", gameName);
                // The countdown is stored as the string "30" because every attrs value here is a
                // String.
                msg.cov_data.data.attrs.put("MINI_COUNTDOWN_TIME", Integer.toString(30));
                // Delivery and its result go through the caller's callback; nothing is returned
                // here.
                ConversationHelper.sendMessage(roomId, msg, callBack);
                return;
            }
            case 2:
                // Slots are passed in the order the static method expects, which differs from
                // their numbering: the four TextViews from arg4 to arg7, then the error, the
                // dialog and the bean.
                RedPacketInfoDialog.applyInfoResult((TextView) arg4, (TextView) arg5, (TextView) arg6, (TextView) arg7, (Exception) arg2, (RedPacketInfoDialog) arg1, (RedPacketInfoBean) arg3);
                return;
            case 3: {
                // Kinds 3 and 4 differ only in the required game type and the action class: here
                // "sud_battle" and BattleRankActionCallback.
                RoomSocketEngine engine = (RoomSocketEngine) arg2;
                EnterRoomResult result = (EnterRoomResult) arg3;
                BattleRankActionCallback failAction = (BattleRankActionCallback) arg4;
                String roomId = (String) arg1;
                EnterRoomPayload payload = (EnterRoomPayload) arg5;
                BattleRankActionCallback successAction = (BattleRankActionCallback) arg6;
                RoomSocketContextImpl socketContext = (RoomSocketContextImpl) arg7;
                try {
                    // Failure has two triggers: a null result, or a payload gameType other than
                    // "sud_battle". Both call failAction with the generic failure text, leave
                    // roomId and report code 1001. For example, a result whose gameType is
                    // "hig_match_rocket" fails here, and only kind 4 accepts it.
                    if (result == null) {
                        failAction.func(MessageUtils.getString(R.string.string_action_failed));
                        engine.leaveRoom(roomId);
                        UnifiedBridgeHelper.enterRoomResult(payload.gameType, 1001);
                    } else if (!TextUtils.equals(payload.gameType, "sud_battle")) {
                        failAction.func(MessageUtils.getString(R.string.string_action_failed));
                        engine.leaveRoom(roomId);
                        UnifiedBridgeHelper.enterRoomResult(payload.gameType, 1001);
                    } else {
                        if (TextUtils.equals(payload.gameType, "sud_battle")) {
                            // Socket engine setup has its own catch of Throwable, so an error
                            // there is printed and entry still goes on to report success.
                            try {
                                SocketEngine socketEngine = engine.getSocketEngine();
                                if (socketEngine != null) {
                                    socketEngine.setGameType(payload.gameType);
                                    // The sub type is set to an empty string, replacing whatever
                                    // sub type the engine held.
                                    socketEngine.setGameSubType("");
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                            // The payload's where value is copied onto the result before the
                            // result is wrapped for the success callback.
                            result.where = payload.where;
                        }
                        try {
                            SocketEngine socketEngine = engine.getSocketEngine();
                            if (socketEngine != null) {
                                // A SocketEngineTask of kind 4 is handed to socketEngine.post. As
                                // with the setup above, an error here does not stop entry.
                                socketEngine.post(new SocketEngineTask(socketEngine, 4));
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        // Success reports 1000 to the bridge before successAction receives a
                        // FireFoxRankEnterInfo built from the result and the socket context.
                        UnifiedBridgeHelper.enterRoomResult(payload.gameType, 1000);
                        successAction.func(new FireFoxRankEnterInfo(result, socketContext));
                    }
                } catch (Exception e) {
                    PLog.d("RoomSocketEngine", "error: " + e.getMessage());
                    e.printStackTrace();
                    failAction.func(MessageUtils.getString(R.string.string_action_failed));
                    engine.leaveRoom(roomId);
                }
                return;
            }
            case 4: {
                // Same flow as kind 3, with "hig_match_rocket" as the required game type and
                // FireFoxRankAction for both callbacks.
                RoomSocketEngine engine = (RoomSocketEngine) arg2;
                EnterRoomResult result = (EnterRoomResult) arg3;
                FireFoxRankAction failAction = (FireFoxRankAction) arg4;
                String roomId = (String) arg1;
                EnterRoomPayload payload = (EnterRoomPayload) arg5;
                FireFoxRankAction successAction = (FireFoxRankAction) arg6;
                RoomSocketContextImpl socketContext = (RoomSocketContextImpl) arg7;
                try {
                    if (result == null) {
                        failAction.func(MessageUtils.getString(R.string.string_action_failed));
                        engine.leaveRoom(roomId);
                        UnifiedBridgeHelper.enterRoomResult(payload.gameType, 1001);
                    } else if (!TextUtils.equals(payload.gameType, "hig_match_rocket")) {
                        failAction.func(MessageUtils.getString(R.string.string_action_failed));
                        engine.leaveRoom(roomId);
                        UnifiedBridgeHelper.enterRoomResult(payload.gameType, 1001);
                    } else {
                        if (TextUtils.equals(payload.gameType, "hig_match_rocket")) {
                            try {
                                SocketEngine socketEngine = engine.getSocketEngine();
                                if (socketEngine != null) {
                                    socketEngine.setGameType(payload.gameType);
                                    socketEngine.setGameSubType("");
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                            result.where = payload.where;
                        }
                        try {
                            SocketEngine socketEngine = engine.getSocketEngine();
                            if (socketEngine != null) {
                                socketEngine.post(new SocketEngineTask(socketEngine, 4));
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        UnifiedBridgeHelper.enterRoomResult(payload.gameType, 1000);
                        successAction.func(new FireFoxRankEnterInfo(result, socketContext));
                    }
                } catch (Exception e) {
                    PLog.d("RoomSocketEngine", "error: " + e.getMessage());
                    e.printStackTrace();
                    failAction.func(MessageUtils.getString(R.string.string_action_failed));
                    engine.leaveRoom(roomId);
                }
                return;
            }
        }
    }

    /**
     * Room-entry constructor for kinds 3 and 4. The first Action becomes failAction and the second
     * becomes successAction. run() casts both to BattleRankActionCallback for kind 3 or to
     * FireFoxRankAction for kind 4, so each Action passed must be that class for the kind given.
     */
    public DispatchRunnable2(RoomSocketEngine roomSocketEngine, EnterRoomResult enterRoomResult, Action action, String roomId, EnterRoomPayload roomPayload, Action action2, RoomSocketContextImpl socketContext, int kind) {
        this.kind = kind;
        this.arg2 = roomSocketEngine;
        this.arg3 = enterRoomResult;
        this.arg4 = action;
        this.arg1 = roomId;
        this.arg5 = roomPayload;
        this.arg6 = action2;
        this.arg7 = socketContext;
    }

    /**
     * Exhibition constructor; it takes no kind parameter and sets kind to 1. roomId goes in arg1,
     * as in the room-entry constructor. The fragment goes in arg2, the four result holders in arg3
     * to arg6, and the SparseArray in arg7.
     */
    public DispatchRunnable2(ExhibitionsFragment exhibitionsFragment, EffectsGiftManifestHelper.ResultHolder resultHolder, EffectsGiftManifestHelper.ResultHolder resultHolder2, EffectsGiftManifestHelper.ResultHolder resultHolder3, EffectsGiftManifestHelper.ResultHolder resultHolder4, SparseArray sparseArray, String roomId) {
        this.kind = 1;
        this.arg2 = exhibitionsFragment;
        this.arg3 = resultHolder;
        this.arg4 = resultHolder2;
        this.arg5 = resultHolder3;
        this.arg6 = resultHolder4;
        this.arg7 = sparseArray;
        this.arg1 = roomId;
    }
}
