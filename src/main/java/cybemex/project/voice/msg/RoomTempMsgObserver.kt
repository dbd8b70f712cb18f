/*
 * Defines the callbacks for temporary room messages: dialogs, silent arrivals, box applications
 * and counts, and conversation list entries. The two channel callbacks have empty default bodies,
 * so implementers only override them when they need them.
 */
package cybemex.project.voice.msg


import java.util.Date

import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionChat

interface RoomTempMsgObserver {
    fun onReceiveTempMsgForDialog(from: EnterRoomResult.EnterRoomUserItem, to: EnterRoomResult.EnterRoomUserItem, action: ServerActionChat?)
    fun onReceiveTempMsgSilent()
    fun onReceivePetCallApplyForBox(boxType: Int)
    fun onReceiveRoomPKApplyForBox(boxType: Int)
    fun onReceiveApplySeatForBox(boxType: Int)
    fun onReceiveTempMsgForConversion(key: String?, msg: String?, extra: String?, pendantUrl: String?)
    /**
     * skipBlack and withoutBlockUser are passed through as flags, and date_time may be null.
     */
    fun onReceiveTempMsgForConversionList(from: EnterRoomResult.EnterRoomUserItem, to: EnterRoomResult.EnterRoomUserItem, msg: String, date_time: Date?, skipBlack: Boolean, withoutBlockUser: Boolean)
    fun onReceiveTempMsgForBox(boxType: Int, count: Int)

    /** A message of the open conversation with fromUserId. */
    fun onReceiveMsgInChannel(fromUserId: String, msg: Msg) {}

    /** The first message that arrives while no conversation is open. */
    fun onReceiveMsgOutChannel(fromUserId: String, msg: Msg) {}
}
