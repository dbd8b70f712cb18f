/*
 * Stores up to six arguments plus a selector so that a single call can run later. The call can
 * populate FM room message fragments, send a socket message, save a room temp message or share an
 * image. The general constructor takes the arguments in slot order with the selector last; the
 * second constructor fixes selector 0. run() casts each slot back to the type its branch needs, so
 * callers must fill exactly the slots that branch reads.
 */
package unnamed

import android.app.Activity
import android.graphics.Bitmap
import com.garteria.UIActuator
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlin.jvm.internal.Ref
import cybemex.project.common.engine.GlobalSocketEngine
import cybemex.project.common.engine.SocketEngine
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.engine.context.helper.RoomMessageList
import cybemex.project.common.engine.task.SocketCallBack
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.fmroom.FMRoomMessageChildFragment
import cybemex.project.fmroom.FMRoomMessageFragment
import cybemex.project.voice.model.VoiceSAFBean
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.share.ShareToolKit
import cybemex.share.ShareCodeBean
import org.json.JSONObject
import java.io.Serializable
import java.util.Date

/**
 * Runs one of several deferred actions; [selector] picks the action and the other fields hold its arguments.
 */
class DispatchRunnable11 : Runnable {

    /**
     * Selects the branch in run(); 0, 1 and 3 through 6 each have their own call, and any other
     * value does nothing.
     */
    @JvmField
    val selector: Int
    /**
     * Slot meaning varies by selector: for 1 and 6 it is the socket engine, for 3 the room id, and
     * for 4 and 5 the ShareToolKit instance.
     */
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?
    @JvmField
    val third: Any?
    @JvmField
    val fourth: Any?
    @JvmField
    val fifth: Any?
    @JvmField
    val sixth: Any?

    constructor(
            first: Any?,
            second: Serializable?,
            third: Any?,
            fourth: Any?,
            fifth: Any?,
            sixth: Any?,
            selector: Int
    ) {
        this.selector = selector
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
    }

    /**
     * Stores the three child fragments in first to third and the context and message lists in
     * fourth to sixth. run() reads them back as first, fourth, second, fifth, third and sixth,
     * which reproduces this constructor's parameter order.
     */
    constructor(
            firstChild: FMRoomMessageChildFragment,
            roomContext: IFMRoomContext,
            secondChild: FMRoomMessageChildFragment,
            firstMessages: RoomMessageList,
            thirdChild: FMRoomMessageChildFragment,
            secondMessages: RoomMessageList
    ) {
        selector = 0
        first = firstChild
        second = secondChild
        third = thirdChild
        fourth = roomContext
        fifth = firstMessages
        sixth = secondMessages
    }

    override fun run() {
        when (selector) {
            0 -> FMRoomMessageFragment.populateChildFragments(
                    first as FMRoomMessageChildFragment,
                    fourth as IFMRoomContext,
                    second as FMRoomMessageChildFragment,
                    fifth as RoomMessageList,
                    third as FMRoomMessageChildFragment,
                    sixth as RoomMessageList
            )
            // Passes slots second through sixth to sendMessageWithTag in order. Here every cast is
            // to a non-null type.
            1 -> (first as GlobalSocketEngine).sendMessageWithTag(
                    second as String,
                    third as JSONObject,
                    fourth as SocketCallBack,
                    fifth as SocketCallBack,
                    sixth as String
            )
            3 -> {
                val roomId = first as String
                val msgFromRef = second as Ref.ObjectRef<EnterRoomResult.EnterRoomUserItem>
                val msgToRef = third as Ref.ObjectRef<EnterRoomResult.EnterRoomUserItem>
                val chat = fourth as ServerActionChat
                val fromUserRef = fifth as Ref.ObjectRef<EnterRoomResult.EnterRoomUserItem>
                val toUserRef = sixth as Ref.ObjectRef<EnterRoomResult.EnterRoomUserItem>

                // Saves the chat first, using the current time and the users held in the two
                // message refs. If getDaoHelper returns null the save is skipped, but the
                // blacklist check and posting below still run.
                RoomTempManager.getDaoHelper()?.insertRoomTempMsg(
                        roomId,
                        msgFromRef.element,
                        msgToRef.element,
                        true,
                        chat.message,
                        chat.image?.url,
                        Date(),
                        false
                )
                val fromUserId = fromUserRef.element.id
                val toUserId = toUserRef.element.id
                // isInBlackList may yield null, and only an explicit true suppresses the post.
                // Null or false both post DispatchRunnable13 through UIActuator.
                if (RoomTempManager.isInBlackList(roomId, fromUserId, toUserId) != true) {
                    UIActuator.post(DispatchRunnable13(fromUserRef, 0, toUserRef, chat))
                }
            }
            // The share branches read slots out of numeric order: the activity from fourth, the
            // toolkit from first, the share code from third, and an optional exception from
            // second.
            4 -> ShareToolKit.runShareOnlyImage(
                    fourth as Activity,
                    fifth as Bitmap,
                    sixth as SHARE_MEDIA,
                    second as Exception?, first as ShareToolKit, third as ShareCodeBean
            )
            // Same layout as branch 4, except fifth holds a VoiceSAFBean instead of a bitmap.
            5 -> ShareToolKit.runShareSpyGameOverImage(
                    fourth as Activity,
                    sixth as SHARE_MEDIA,
                    second as Exception?,
                    fifth as VoiceSAFBean,
                    first as ShareToolKit,
                    third as ShareCodeBean
            )
            // Sends a "message" event with an empty string as its third argument. Slots third to
            // fifth may be null here, unlike in branch 1.
            6 -> (first as SocketEngine).sendEvent(
                    "message",
                    second as String,
                    "",
                    sixth as String,
                    third as JSONObject?, fourth as SocketCallBack?, fifth as SocketCallBack?
            )
        }
    }
}
