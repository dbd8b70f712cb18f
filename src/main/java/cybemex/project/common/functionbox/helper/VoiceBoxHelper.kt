/*
 * Handles the actions of the voice-room function box. Red packet sending is gated by the room
 * setting, the user's seat state and a click throttle, and the dialog is shown only in the two
 * voice-room activities. The propaganda screen opens with the current user's broadcast count,
 * looked up in the shared VoiceRoomDataSourceManager. Reset, message and notice actions post
 * ActivityEvent instances on the default EventBus.
 */
package cybemex.project.common.functionbox.helper

import android.content.Context
import android.content.Intent

import com.R
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState

import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.notification.PropagandaActivity
import cybemex.project.common.service.RedPacketServiceHelper
import cybemex.project.common.utils.IntentDataHelper
import cybemex.project.common.utils.Utils
import cybemex.project.voice.activity.VoiceRoomActivity
import cybemex.project.voice.activity.VoiceSlideActivity
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.PositionHelper

import org.greenrobot.eventbus.EventBus

import unnamed.ActionDispatcher

class VoiceBoxHelper(val context: Context) : IBoxHelper {
    override fun sendRedPacket() {
        // Setting 0 skips both checks, 2 always blocks sending, and any other value requires the
        // user to be on a seat.
        if (VoiceRoomConfig.getRedpacketSetting() != 0) {
            if (VoiceRoomConfig.getRedpacketSetting() == 2) {
                ToastToolKit.showRes(R.string.str_voice_red_packet_close_comment)
                return
            }
            if (!PositionHelper.isUpSeat()) {
                ToastToolKit.showRes(R.string.str_voice_red_packet_upseat_comment)
                return
            }
        }
        // Continues only when isFastClick(1000) returns true.
        if (!Utils.isFastClick(1000)) {
            return
        }
        // Visibility follows whether the current user is a room manager.
        RedPacketServiceHelper.setRedPacketVisible(VoiceRoomDataSourceManager.getInstance().selfIsManager())
        var dialogFragment: BaseDialogFragment? = null
        val on =
            ActionDispatcher(
                this,
                3
            )
        // If no service is returned, dialogFragment stays null and nothing is shown.
        RedPacketServiceHelper.getRedPacketService()?.let {
            dialogFragment = it.createSendRedPacketDialog(on)
        }

        // With any other context, the dialog is created but never shown.
        if (context is VoiceRoomActivity) {
            dialogFragment?.show(
                context.supportFragmentManager, "send_red_packet"
            )
        }
        if (context is VoiceSlideActivity) {
            dialogFragment?.show(
                context.supportFragmentManager, "send_red_packet"
            )
        }
    }

    override fun onReset() {
        EventBus.getDefault().post(ActivityEvent.LotteryLaunchEvent())
    }

    override fun openPropaganda() {
        // A failed user lookup or a missing vip field ends in the catch, so the activity is not
        // started.
        try {
            val user: EnterRoomResult.EnterRoomUserItem =
                VoiceRoomDataSourceManager.getInstance().findUserById(GlobalUserState.getGlobalState().userId)
            startPropagandaActivty(context, user.vipInfo.broadcast_count)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun startPropagandaActivty(context: Context, broadcastCount: Int) {
        val propagandaIntent = Intent(context, PropagandaActivity::class.java)
        // The broadcast count goes into the intent through setCallLastTime.
        IntentDataHelper.setCallLastTime(propagandaIntent, broadcastCount)
        context.startActivity(propagandaIntent)
    }

    override fun onMessage(text: String?, msg: String?, type: String?) {
        EventBus.getDefault().post(ActivityEvent.DrawerUnityLaunchEvent(text, msg, type))
    }

    override fun onNotice(text: String?) {
        EventBus.getDefault().post(ActivityEvent.DrawerLaunchEvent(text))
    }
}
