/*
 * Acts as several listeners for SendRedPacketDialogFragment at once, with type choosing how API
 * results are routed. A status click opens RedPacketActivity or requests packet info, API results
 * are wrapped in runnables for the fragment's runSafely, socket callbacks report and send a
 * packet, and a cover click goes to the fragment's callback.
 */
package unnamed

import android.content.Intent
import android.text.TextUtils
import com.garteria.transport.TransportHelper
import com.mirezo.action.ApiResult
import cybemex.project.common.engine.task.SocketCallBack
import cybemex.project.common.model.RedPacketInfo
import cybemex.project.common.utils.IntentDataHelper
import cybemex.project.common.utils.ReportEventUtils
import cybemex.redpacket.RedPacketApiManager
import cybemex.redpacket.activity.RedPacketActivity
import cybemex.redpacket.adapter.RedPacketHistoryAdapter
import cybemex.redpacket.adapter.RedPacketInfoAdapter
import cybemex.redpacket.dialog.SendRedPacketDialogFragment
import cybemex.redpacket.model.RedPacketCoverSetBean
import cybemex.redpacket.model.RedPacketListBean
import cybemex.redpacket.model.RedPacketSpecialBean

class RedPacketCallback(val fragment: SendRedPacketDialogFragment,
                        val type: Int) : RedPacketHistoryAdapter.PacketStatusClickListener, ApiResult<Any?>,SocketCallBack,RedPacketInfoAdapter.OnClickedListener {
    override fun onStatusClick(packages: RedPacketListBean.Package?, b: Boolean) {
        val manager = fragment.redPacketContext;
        if (b) {
            // Combines the clicked package's sender, id, title, key and special type with the
            // packet id, sender id, token and room flag from the fragment's red packet context;
            // msgkeyCopy falls back to false when any link of that chain is null.
            val redPacketInfo = RedPacketInfo(
                    packages!!.sender.id
                    , packages._id
                    , packages.title
                    , packages.sender.avatar
                    , packages.sender.name
                    , manager?.getPacketId()
                    , manager?.getSenderId()
                    , manager?.getToken()
                    , packages!!.msgkey
                    , manager?.getRoomConfig()?.redPacketConfig?.red_packet?.msgkeyCopy ?: false
                    , packages.special_type
            )
            val intent = Intent(fragment.mContext, RedPacketActivity::class.java)
            IntentDataHelper.setRedPacketInfo(intent, redPacketInfo)
            TransportHelper.putTransportable(
                    RedPacketActivity::class.java.simpleName, fragment.mContext
            )
            fragment.mContext!!.startActivity(intent)
            fragment.dismiss()
        } else {
            val id: String?
            if (!TextUtils.isEmpty(packages!!._id)) {
                id = packages!!._id
            } else {
                id = manager?.getCoverType()
            }
            // The reply goes to CallbackDispatcher9 with code 4 and the package's special type.
            RedPacketApiManager.getPacketInfo(
                    CallbackDispatcher9(
                            4, fragment, packages!!.special_type
                    ), id
            )
        }
    }

    override fun onCallBack(i: Int, s: String?) {
        // Both branches do the same thing: report the send event, then send with the fragment's
        // current red packet type; the callback's arguments are not used.
        if(type == 2) {
            ReportEventUtils.reportSendRedpacket()
            fragment.sendRedPacket(fragment.redPacketType)
        } else {
            ReportEventUtils.reportSendRedpacket()
            fragment.sendRedPacket(fragment.redPacketType)
        }

    }

    override fun onResult(error: Exception?, obj: Any?) {
        // Type 1 expects a RedPacketCoverSetBean, 4 a RedPacketListBean, 6 a RedPacketSpecialBean,
        // and any other type a non-null RedPacketListBean; a result of another class, or null in
        // the last branch, fails at the cast.
        if(type == 1) {
            fragment.runSafely(DispatchRunnable13(error,5, obj as RedPacketCoverSetBean?,fragment))
        } else if(type == 4) {
            fragment.runSafely(RedPacketHistoryRunnable(error, obj as RedPacketListBean?,fragment))
        } else if(type == 6) {
            fragment.runSafely(DispatchRunnable13(error,4,obj as RedPacketSpecialBean?,fragment))
        } else {
            fragment.runSafely(RedPacketHistoryRunnable(error, fragment, obj as RedPacketListBean))
        }
    }

    override fun onClick(coverType: String?) {
        // The clicked receiver's user id goes to the dialog's callback; nothing without one.
        fragment.callback?.func(coverType)
    }
}
