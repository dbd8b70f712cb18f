/*
 * Decides whether the current user may send a red packet and, if allowed, calls
 * FunctionBoxManager.bonus. setMode switches between two icons and notifies the observer. Dismiss
 * is posted after every tap, whether refused or not.
 */
package cybemex.project.common.functionbox.action

import android.content.Context

import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit

import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.FunctionBoxEvent
import cybemex.project.common.functionbox.FunctionBoxManager
import cybemex.project.common.functionbox.Updatable
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.utils.PositionHelper

class RedPacketAction(private val context: Context, observer: Updatable) : BoxAction(R.drawable.ic_funcion_redpacket, R.string.str_box_red_packet, observer) {

    init {
        sortNum = 1
    }

    override fun performAction() {
        // A missing right object is treated the same as one that forbids red packets.
        if (VoiceRoomConfig.getRight() == null || !VoiceRoomConfig.getRight().canSendRedPacket()) {
            ToastToolKit.showRes(R.string.function_disable_level)
        } else {
            // Setting 0 lets everyone through and 2 refuses with the closed message. Any other
            // value, for example 1, requires the user to be on a seat.
            if (VoiceRoomConfig.getRedpacketSetting() == 0) {
                FunctionBoxManager.bonus()
            } else if (VoiceRoomConfig.getRedpacketSetting() == 2) {
                ToastToolKit.showRes(R.string.str_voice_red_packet_close_comment)
            } else {
                if (!PositionHelper.isUpSeat()) {
                    ToastToolKit.showRes(R.string.str_voice_red_packet_upseat_comment)
                } else {
                    FunctionBoxManager.bonus()
                }
            }
        }
        RxToolKit.post(FunctionBoxEvent.Dismiss())
    }

    fun setMode(mode: Int) {
        when (mode) {
            0 -> {
                icon = R.drawable.ic_funcion_redpacket
            }
            1 -> {
                icon = R.drawable.ic_funcion_redpacket_new
            }
        }
        // The observer is notified for any mode; values other than 0 and 1 keep the previous icon.
        observer?.onUpdate(1000)
    }

}
