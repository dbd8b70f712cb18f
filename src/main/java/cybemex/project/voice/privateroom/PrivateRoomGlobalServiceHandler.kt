/*
 * Handles global socket messages for private rooms: isCareType accepts the pri_room_server and
 * pri_room types, and handleMessage dispatches on the type string. Success and invalid-invite
 * messages show toasts. A refused invite parses the payload as PrivateRoomSytarexRefused. It
 * enqueues a toast when the target is the current user; otherwise it shows the target's name and
 * posts VoiceEvent.RefusedInvite on EventBus. join_room parses the payload as GlobalSocketJoinRoom
 * and posts it unless UserMonitor.isInGame() is true. Any exception while parsing or posting is
 * caught and printed, so a bad payload drops only that message.
 */
package cybemex.project.voice.privateroom

import android.text.TextUtils

import com.R
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.mirezo.action.Printable

import cybemex.project.UserMonitor
import cybemex.project.common.BaseGlobalServiceHandler
import cybemex.project.common.IGlobalService
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.utils.MessageUtils
import cybemex.project.minigame.model.GlobalSocketJoinRoom
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.privateroom.model.PrivateRoomSytarexRefused

import org.greenrobot.eventbus.EventBus

class PrivateRoomGlobalServiceHandler(service: IGlobalService?) : BaseGlobalServiceHandler(service), Printable<String> {

    override fun handleMessage(type: String?, payload: String?) {
        printInfo("handleMessage type= $type" + ",payload " + payload);
        try {
            if (TextUtils.equals(type, "invited_success")) {
                ToastToolKit.showRes(R.string.mini_game_sytarex_success);
            } else if (TextUtils.equals(type, "invite_is_vaild")) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.mini_game_sytarex_vaild));
            } else if (TextUtils.equals(type, "invite_be_refused")) {
                var invite = GsonParser.getGson().fromJson(payload, PrivateRoomSytarexRefused::class.java)
                // TextUtils.equals treats two nulls as equal, so a missing target id also counts
                // as the current user when the user id is null.
                if (TextUtils.equals(invite.target_user?.id, GlobalUserState.getGlobalState().getUserId())) {
                    ToastToolKit.enqueueResToast(R.string.str_private_room_refused)
                } else {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_private_room_chat_sytarex_be_refused, invite.target_user?.name));
                    EventBus.getDefault().post(VoiceEvent.RefusedInvite(invite.target_user?.id, type))
                }
            } else if (TextUtils.equals(type, "join_room")) {
                if (!UserMonitor.isInGame()) {
                    var message = GsonParser.getGson().fromJson(payload, GlobalSocketJoinRoom::class.java)
                    EventBus.getDefault().post(message)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun isCareType(type: String?): Boolean {
        return TextUtils.equals(type, "pri_room_server") || TextUtils.equals(type, "pri_room");
    }

    /**
     * Every handled message is logged at error level under this class name as tag.
     */
    override fun printInfo(printable: String?) {
        PLog.e("PrivateRoomGlobalServiceHandler", printable);
    }
}
