/*
 * Serves red packets as both the service and the context handed to the dialogs. Its one shared
 * state is roomConfig. Room set-up creates it, the setter-style methods write into it, and
 * closeRedPacketDialogs drops it. The dialog factories return null while it is absent, and each
 * context getter reads one of its fields. Results either start RedPacketActivity at once or, while
 * the info dialog is showing, wait in the class-wide pendingIntents list.
 */
package cybemex.redpacket.service

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.R
import com.garteria.transport.TransportHelper
import com.mirezo.action.Action

import java.util.LinkedList

import cybemex.project.common.model.RedPacketInfo
import cybemex.project.common.model.RedPacketResult
import cybemex.project.common.service.IRedPacketService
import cybemex.project.common.utils.IntentDataHelper
import cybemex.redpacket.IRedPacketContext
import cybemex.redpacket.RedPacketApiManager
import cybemex.redpacket.activity.RedPacketActivity
import cybemex.redpacket.dialog.RedPacketDialog
import cybemex.redpacket.dialog.RedPacketInfoDialogFragment
import cybemex.redpacket.dialog.SendRedPacketDialogFragment
import cybemex.redpacket.model.RedPacketConfig
import cybemex.redpacket.model.RedPacketRoomConfig

import unnamed.DispatchAction
import unnamed.ListenerDispatcher
import unnamed.RedpacketConfigCallback

open class RedpacketServiceImpl : IRedPacketService, IRedPacketContext {

    /**
     * Null until receiveRedPacket (the room config set-up), getRoomConfig or showRedPacketMessage
     * runs, and again after closeRedPacketDialogs; the create methods return null while it is null.
     */
    private var roomConfig: RedPacketRoomConfig? = null

    /**
     * Replaced on each createRedPacketInfoDialog call; showRedPacketResult checks whether its
     * dialog is showing to choose between launching and queueing.
     */
    var infoDialogFragment: RedPacketInfoDialogFragment? = null

    override fun receiveRedPacket(roomTimeOut: Long, currentRoomId: String, currentRoomName: String, currentUserId: String) {
        // Starts a fresh config each time, so values written by earlier calls are dropped.
        roomConfig = RedPacketRoomConfig()
        roomConfig = roomConfig?.apply {
            this.timeout = roomTimeOut
            this.roomId = currentRoomId
            this.nickname = currentRoomName
            this.userId = currentUserId
            redPacketConfig = RedPacketConfig()
        }
        // The callback is tagged 0 here and 1 in showRedPacketMessage; the request is keyed by the
        // room id.
        RedPacketApiManager.getAudioConfig(RedpacketConfigCallback(this, 0), currentRoomId)
        // Drops results queued in a previous room.
        pendingIntents.clear()
    }

    override fun getRoomConfig(): RedPacketRoomConfig {
        // Creates a default config on demand, so this never returns null, unlike the create
        // methods that bail out.
        if (roomConfig == null) {
            roomConfig = RedPacketRoomConfig().apply {
                redPacketConfig = RedPacketConfig()
            }
        }
        return roomConfig!!
    }

    override fun createRedPacketDialog(context: Context, dispatchAction: DispatchAction): RedPacketDialog? {
        if (roomConfig == null) return null
        return RedPacketDialog(context, this, Action<String> { dispatchAction.func(it) })
    }

    override fun createRedPacketInfoDialog(context: Context, packetId: String, coverType: String, dispatchAction: Action<Any?>?): RedPacketInfoDialogFragment? {
        if (roomConfig == null) return null
        // If the previous info dialog is still showing, the throw is caught at once and only a
        // stack trace is printed; creation goes on either way.
        try {
            if (infoDialogFragment?.dialog?.isShowing == true) {
                throw NullPointerException("onDismisslistener")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        infoDialogFragment = RedPacketInfoDialogFragment(dispatchAction, R.style.DialogCenterBlackMask, 17)
        val bundle = Bundle()
        // The fragment reads the packet and cover type from these argument keys.
        bundle.putString("packet_id", packetId)
        bundle.putString("cover_type", coverType)
        infoDialogFragment?.arguments = bundle
        infoDialogFragment?.holder = ListenerDispatcher(context, 9)
        return infoDialogFragment
    }

    override fun createSendRedPacketDialog(dispatchAction: Action<Any?>?): SendRedPacketDialogFragment? {
        if (roomConfig == null) return null
        return SendRedPacketDialogFragment(this, dispatchAction, R.style.DialogCenterBlackMask)
    }

    override fun showRedPacketMessage(key: String) {
        if (roomConfig == null) {
            roomConfig = RedPacketRoomConfig().apply {
                redPacketConfig = RedPacketConfig()
            }
        }
        RedPacketApiManager.getAudioConfig(RedpacketConfigCallback(this,1), key)
    }

    override fun showRedPacketResult(context: Context, status: String, musicInfo: String, specialMsg: String, rsp: RedPacketResult) {
        try {
            val isShowing = infoDialogFragment?.dialog?.isShowing == true
            // With no info dialog showing, the activity starts now; otherwise the same intent is
            // queued.
            if (!isShowing) {
                val redPacketInfo = RedPacketInfo(rsp.sender, rsp.packet_id, rsp.title,
                    rsp.avatar, rsp.name, status, musicInfo, specialMsg, rsp.msgkey,
                    roomConfig!!.redPacketConfig.red_packet.msgkeyCopy, rsp.special_type)
                val intent = Intent(context, RedPacketActivity::class.java)
                IntentDataHelper.setRedPacketInfo(intent, redPacketInfo)
                // The context is stored under this key before the activity starts.
                TransportHelper.putTransportable("RedPacketActivity", context)
                context.startActivity(intent)
            } else {
                var intent: Intent
                val redPacketInfo = RedPacketInfo(rsp.sender, rsp.packet_id, rsp.title,
                    rsp.avatar, rsp.name, status, musicInfo, specialMsg, rsp.msgkey,
                    roomConfig!!.redPacketConfig.red_packet.msgkeyCopy, rsp.special_type)
                intent = Intent(context, RedPacketActivity::class.java)
                IntentDataHelper.setRedPacketInfo(intent, redPacketInfo)
                pendingIntents.add(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun showRedPacketError(packetId: String) {
        // Stores the argument in the avatar field, which getCoverType returns.
        getRoomConfig().avatar = packetId
    }

    override fun setRedPacketVisible(canSendRedPacket: Boolean) {
        getRoomConfig().enabled = canSendRedPacket
    }

    override fun showRedPacketTip(hitPacketId: String) {
        // Stores the argument in userId, which getSenderId returns.
        getRoomConfig().userId = hitPacketId
    }

    override fun closeRedPacketDialogs() {
        // After this, every create method returns null until a config exists again.
        roomConfig = null
        pendingIntents.clear()
    }

    override fun getCoverType(): String {
        return roomConfig?.avatar ?: ""

    }

    override fun getSenderId(): String {
        return roomConfig?.userId ?: ""

    }

    override fun getToken(): String {
        return roomConfig?.nickname ?: ""

    }

    override fun getPacketId(): String {
        return roomConfig?.roomId ?: ""

    }

    override fun getCurrentTimeMillis(): Long {
        // Returns the stored timeout whenever a config exists; the clock is used only when
        // roomConfig is null.
        return roomConfig?.timeout ?: System.currentTimeMillis()

    }

    companion object {
        /**
         * Lives in the companion object, so every instance shares one queue; receiveRedPacket and
         * closeRedPacketDialogs clear it.
         */
        @JvmField
        val pendingIntents = LinkedList<Intent>()
    }

}
