package unnamed

import cybemex.project.common.engine.task.SocketCallBack
import cybemex.project.common.seatapply.dialog.SeatApplyDialog
import cybemex.redpacket.RedpacketUtils
import cybemex.redpacket.model.RedPacketListBean

/**
 * Kind 10 of ListenerDispatcher's onResult and its SocketCallBack member, moved aside with that
 * supertype: no caller constructs kind 10 or hands a ListenerDispatcher to a socket request
 * (callers construct 0, 6-9, 16-21, 24, 26 and 27), and they call members that exist nowhere in
 * the program (RedpacketUtils.onPackageListFailed, SeatApplyDialog.updateSeatWithUserIcon).
 */
class ListenerDispatcherAside(
    val target: Any,
    val kind: Int,
) : SocketCallBack {

    fun onResultCase10(e: Exception?, bean: Any?) {
        when (kind) {
            10 -> {
                RedpacketUtils.onPackageListFailed(
                    e,
                    target as RedpacketUtils,
                    bean as RedPacketListBean?
                )
            }
        }
    }

    override fun onCallBack(position: Int, seatUserIcon: String?) {
        SeatApplyDialog.updateSeatWithUserIcon(
            target as SeatApplyDialog,
            position,
            seatUserIcon
        )
    }
}
