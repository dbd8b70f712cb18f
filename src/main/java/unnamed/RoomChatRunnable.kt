/*
 * Stores one temporary room chat message and then, unless the pair of users is blacklisted, posts
 * a RoomTempMessageTask so the UI shows it. mode picks the variant. Mode 0 passes true as the
 * insert's fourth argument and mode 1 passes false. Any other mode computes that argument by
 * comparing firstUser's id with RoomTempManager.lastUserId. Storing is skipped when no DAO helper
 * exists, but the blacklist check and UI post still run. The constructors only fill fields, and
 * run() does all the work.
 */
package unnamed

import android.text.TextUtils
import com.garteria.UIActuator
import java.util.Date
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.voice.msg.RoomTempManager

/**
 * Every field is nullable, yet run() always dereferences roomId, firstUser and secondUser with !!.
 * It also does so for chatMessage whenever a DAO helper exists. Those must be set, or run() throws
 * NullPointerException.
 */
class RoomChatRunnable : Runnable {
    /**
     * The same room id keys both the stored message and the blacklist lookup.
     */
    val roomId: String?
    val mode: Int
    /**
     * Sender and receiver are written to the stored row in every mode, and they go into the UI
     * task in every mode except 0.
     */
    val senderItem: EnterRoomResult.EnterRoomUserItem?
    val receiverItem: EnterRoomResult.EnterRoomUserItem?
    val firstUser: EnterRoomResult.EnterRoomUserItem?
    val secondUser: EnterRoomResult.EnterRoomUserItem?
    val chatMessage: ServerActionChat?

    constructor(roomId: String?, senderItem: EnterRoomResult.EnterRoomUserItem?, receiverItem: EnterRoomResult.EnterRoomUserItem?, chatMessage: ServerActionChat?, firstUser: EnterRoomResult.EnterRoomUserItem?, secondUser: EnterRoomResult.EnterRoomUserItem?, mode: Int) {
        this.roomId = roomId
        this.senderItem = senderItem
        this.receiverItem = receiverItem
        this.chatMessage = chatMessage
        this.mode = mode
        this.firstUser = firstUser
        this.secondUser = secondUser
    }

    /**
     * The parameter order differs from the other constructor, with firstUser before chatMessage.
     * The mode is fixed at 2, which runs the else branch.
     */
    constructor(roomId: String?, senderItem: EnterRoomResult.EnterRoomUserItem?, receiverItem: EnterRoomResult.EnterRoomUserItem?, firstUser: EnterRoomResult.EnterRoomUserItem?, chatMessage: ServerActionChat?, secondUser: EnterRoomResult.EnterRoomUserItem?) {
        this.roomId = roomId
        this.senderItem = senderItem
        this.receiverItem = receiverItem
        this.chatMessage = chatMessage
        mode = 2
        this.firstUser = firstUser
        this.secondUser = secondUser
    }

    override fun run() {
        when (mode) {
            0 -> {
                // Wrapping the branch in run lets return@run stop after the message is stored, so
                // a blacklisted pair gets no UI task.
                run {
                    val helper = RoomTempManager.getDaoHelper()
                    if (helper != null) {
                        // An image URL is stored only when the message carries an image, otherwise
                        // null, and Date() stamps the row with the current time.
                        helper.insertRoomTempMsg(roomId, senderItem, receiverItem, true, chatMessage!!.message, if (chatMessage!!.image != null) chatMessage!!.image!!.url else null, Date(), true)
                    }
                    //黑名单则不更新界面
                    val black = RoomTempManager.isInBlackList(roomId!!, firstUser!!.id, secondUser!!.id)
                    // A null answer from isInBlackList counts as not blacklisted, so the UI task
                    // is still posted.
                    if (black != null && black) {
                        return@run
                    }
                    // Mode 0 sends firstUser and secondUser to the UI task with tag 0, not the
                    // sender and receiver.
                    UIActuator.post(RoomTempMessageTask(firstUser, secondUser, chatMessage, 0))
                }
            }
            1 -> {
                run {
                    val helper = RoomTempManager.getDaoHelper()
                    if (helper != null) {
                        helper.insertRoomTempMsg(roomId, senderItem, receiverItem, false, chatMessage!!.message, if (chatMessage!!.image != null) chatMessage!!.image!!.url else null, Date(), true)
                    }
                    //黑名单则不更新界面
                    val black = RoomTempManager.isInBlackList(roomId!!, firstUser!!.id, secondUser!!.id)
                    if (black != null && black) {
                        return@run
                    }
                    // Mode 1 posts the sender and receiver with tag 2.
                    UIActuator.post(RoomTempMessageTask(senderItem, receiverItem, chatMessage, 2))
                }
            }
            else -> {
                run {
                    val helper = RoomTempManager.getDaoHelper()
                    if (helper != null) {
                        // The flag is true when firstUser is the last user. For example, ids "a"
                        // and "a" give true. TextUtils.equals also returns true when both are
                        // null.
                        helper.insertRoomTempMsg(roomId, senderItem, receiverItem, TextUtils.equals(firstUser!!.id, RoomTempManager.lastUserId), chatMessage!!.message, if (chatMessage!!.image != null) chatMessage!!.image!!.url else null, Date(), true)
                    }
                    //黑名单则不更新界面
                    val black = RoomTempManager.isInBlackList(roomId!!, secondUser!!.id, firstUser!!.id)
                    if (black != null && black) {
                        return@run
                    }
                    // The else branch posts the sender and receiver with tag 1.
                    UIActuator.post(RoomTempMessageTask(senderItem, receiverItem, chatMessage, 1))
                }
            }
        }
    }
}
