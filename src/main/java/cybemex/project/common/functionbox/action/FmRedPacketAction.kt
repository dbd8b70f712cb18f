/*
 * A function box entry that opens the send red packet dialog in an FM room after checking the
 * user's room rights, voice state and tap rate. The room context is fetched once when the entry is
 * created. It is then reused by performAction and by showUserProfile. The red packet dialog calls
 * showUserProfile back with a user item to open that user's profile dialog.
 */
package cybemex.project.common.functionbox.action

import android.content.Context

import com.R
import com.garteria.ToastToolKit

import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.service.RedPacketServiceHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.dialog.UserProfileCBean
import cybemex.project.dialog.UserProfileDialog
import cybemex.project.fmroom.FMRoomActivity

class FmRedPacketAction(
        val context: Context
) : BoxAction(
        R.drawable.ic_funcion_redpacket,
        R.string.str_box_red_packet) {

    /**
     * The non-null assertion makes construction throw when no FM room context exists, so the entry
     * can only be built inside a room.
     */
    val roomContext: IFMRoomContext = ContextHelper.getFMRoomContext()!!

    override fun performAction() {
        // Any ClickAction from the base class runs before the red packet checks.
        super.performAction()
        val rc = roomContext
        rc?.run {
            val rightData = getRoomRight()
            // Rights that are null count as not allowed, just like canSendRedPacket returning
            // false, and the toast fills 4 into its message.
            if (rightData?.canSendRedPacket() != true) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_level_limitation, 4))
                return
            }
            // Because && short-circuits, isFastClick(1000) is only consulted while voice is on,
            // and the dialog opens only when both checks pass.
            if (rc.isVoiceOn() && Utils.isFastClick(1000)) {
                RedPacketServiceHelper.setRedPacketVisible(rc.selfIsManager())
                // The callback casts its argument to EnterRoomUserItem, so the service must hand
                // back that type or a ClassCastException is thrown.
                val callback = { item: Any? ->
                    this@FmRedPacketAction.showUserProfile(item as EnterRoomResult.EnterRoomUserItem)
                }
                RedPacketServiceHelper.getRedPacketService()?.createSendRedPacketDialog(callback)
                        ?.let {
                            // Showing the dialog needs a FragmentManager, so it is shown only when
                            // the context is an FMRoomActivity; otherwise it is created and never
                            // shown.
                            if (context is FMRoomActivity) {
                                it.show((context as FMRoomActivity).supportFragmentManager, "send_red_packet")
                            }
                        }
            }
        }

    }

    fun showUserProfile(profileItem: EnterRoomResult.EnterRoomUserItem) {
        // The profile flags mix fixed values with live lookups from roomContext for the item's
        // seat position and user id.
        val cBean = UserProfileCBean(
                profileItem.position,
                false,
                true,
                roomContext.selfIsUpSeat(),
                roomContext.isSeatOpen(profileItem.position),
                roomContext.selfIsRoomMaster(),
                roomContext.isSilence(),
                roomContext.isManager(profileItem.id),
                roomContext.selfIsAdmin(),
                false,
                false,
                false,
                roomContext.isSeatMuted(profileItem.position),
                false,
                roomContext.isBlocked(profileItem.id),
                false,
                false,
                true,
                true)
        cBean.roomContext = roomContext
        UserProfileDialog(context, profileItem.id, cBean, profileItem).show()
    }


}
