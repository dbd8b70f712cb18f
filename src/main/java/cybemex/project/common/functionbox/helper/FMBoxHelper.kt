/*
 * Implements the room box operations for an FM room, reading permissions and user data from a room
 * context fetched once at construction. sendRedPacket and openPropaganda open a dialog or an
 * activity, the three callbacks do nothing, and showUserProfile turns the context's seat and role
 * flags into a UserProfileCBean for the profile dialog.
 */
package cybemex.project.common.functionbox.helper

import android.content.Context
import android.content.Intent
import com.R
import com.garteria.ToastToolKit
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.notification.PropagandaActivity
import cybemex.project.common.service.RedPacketServiceHelper
import cybemex.project.common.utils.IntentDataHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.dialog.UserProfileCBean
import cybemex.project.dialog.UserProfileDialog
import unnamed.DispatchAction

/*
    Des:房间盒子
*/
class FMBoxHelper(val context: Context) : IBoxHelper {

    /**
     * Read once when the helper is built and may be null; with no context, sendRedPacket shows the
     * level-limit toast and openPropaganda opens nothing.
     */
    val roomContext = ContextHelper.getFMRoomContext()

    override fun sendRedPacket() {
        val mRoomRight = roomContext?.getRoomRight()
        //检查权限
        if (mRoomRight?.canSendRedPacket() == true) {
            // With permission but the voice off, nothing is shown and no toast appears.
            if (roomContext?.isVoiceOn() == true) {
                (RedPacketServiceHelper.setRedPacketVisible(roomContext?.selfIsManager() == true))
                var dispatchAction = DispatchAction(this, 16)
                RedPacketServiceHelper.getRedPacketService()?.createRedPacketDialog(context, dispatchAction)?.show()
            }
        } else {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_level_limitation, 4))
        }
    }

    override fun openPropaganda() {
        val item = roomContext?.findEnterUserById(roomContext.getRoomCode())
        if (item != null) {
            var requestCode = PropagandaActivity.defaultRequestCode
            // Users with no vipInfo or broadcast count pass 0 as the last-call time.
            var time = item?.vipInfo?.broadcast_count ?: 0
            val intent = Intent(context, PropagandaActivity::class.java)
            IntentDataHelper.setCallLastTime(intent, time)
            context.startActivity(intent)
        }
    }

    override fun onMessage(roomType: String?, roomId: String?, email: String?) {

    }

    override fun onNotice(resumeToken: String?) {

    }

    override fun onReset() {

    }

    //用户详情弹窗
    fun showUserProfile(item: EnterRoomResult.EnterRoomUserItem) {
        // Each flag read from the context falls back to false when it is null, and the dialog
        // still opens with the null context on the bean.
        val mRoomContext = roomContext
        //构建用户弹窗数据
        val position = item.position
        val roomId = item.id

        //上麦下麦权限
        val selfIsUpSeat = mRoomContext?.selfIsUpSeat() ?: false
        val isSeatOpen = mRoomContext?.isSeatOpen(item.position) ?: false

        //踢人权限
        val selfIsRoomMaster = mRoomContext?.selfIsRoomMaster() ?: false


        //任命权限
        val isSilence = mRoomContext?.isSilence() ?: false
        val isManager = mRoomContext?.isManager(roomId) ?: false
        val isAdmin = mRoomContext?.selfIsAdmin() ?: false
        val canFollow = true
        val isFocus = false
        val showName = false

        //禁音权限处理
        val isRoomMute = mRoomContext?.isSeatMuted(item.position) ?: false
        val isBlocked = mRoomContext?.isBlocked(roomId) ?: false

        var selfMute = false
        // Arguments are positional, so their order must match the constructor.
        val bean = UserProfileCBean(position, showName, canFollow,
                selfIsUpSeat, isSeatOpen, selfIsRoomMaster,
                isSilence, isManager, isAdmin, false, isFocus, selfMute,
                isRoomMute, false, isBlocked, false, false, true, true)
        bean.roomContext = mRoomContext
        UserProfileDialog(context, roomId, bean, item).show()
    }
}
