/*
 * Shows a red packet's details dialog. initView binds the views, then picks the background from
 * the cover_type argument by finding the matching manifest item and its send_bg_image resource,
 * falling back to a default drawable. If a packet_id argument was given, it requests the packet
 * info, with RedPacketInfoListener receiving the result for this fragment. On dismissal, when
 * holder is set, it takes one queued intent from RedpacketServiceImpl.pendingIntents and starts it
 * from the holder's target context.
 */
package cybemex.redpacket.dialog

import cybemex.project.common.effect.redpacketcover.RedPacketCoverEffectsManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ListView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.garteria.transport.TransportHelper
import com.ralvero.R
import com.mirezo.action.Action

import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.EffectsManager
import cybemex.redpacket.RedPacketApiManager
import cybemex.redpacket.adapter.RedPacketInfoAdapter
import cybemex.redpacket.service.RedpacketServiceImpl

import unnamed.CommonHelper
import unnamed.ListenerDispatcher
import unnamed.RedPacketInfoListener

class RedPacketInfoDialogFragment(val action: Action<Any?>?, val dialogTheme: Int, val dialogGravity: Int) : BaseDialogFragment(dialogTheme, dialogGravity) {
    var closeIv: AppCompatImageView? = null

    var bgIv: AppCompatImageView? = null //bg
    var historyInfoTitleTv: AppCompatTextView? = null //history
    var historyInfoTv: AppCompatTextView? = null
    var historyInfoLv: ListView? = null

    /**
     * Must be set by whoever shows the dialog for onDismiss to start a queued intent. Its target
     * has to be a non-null Context.
     */
    var holder: ListenerDispatcher? = null
    /**
     * Reads the cover_type argument on first access, giving an empty string when it is absent.
     */
    val lazyCover = lazy { arguments?.getString("cover_type") ?: "" }
    /**
     * Created on first access, using mContext as it stands at that moment.
     */
    val adapter = lazy { RedPacketInfoAdapter(mContext) }
    /**
     * No-argument constructor, which Android needs to recreate the fragment. It uses no action,
     * the DialogCenterBlackMask style and centered gravity.
     */
    constructor() : this(null, com.R.style.DialogCenterBlackMask, Gravity.CENTER) {

    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_fragment_red_packet_info
    }

    override fun initView(view: View) {
        closeIv = view!!.findViewById(R.id.close_iv)
        bgIv = view.findViewById(R.id.red_packet_bg_iv)
        historyInfoTitleTv = view.findViewById(R.id.history_info_title_tv)
        historyInfoTv = view.findViewById(R.id.history_info_tv)
        historyInfoLv = view.findViewById(R.id.history_info_lv)
        closeIv?.setOnClickListener { dismiss() }
        val arguments = arguments
        val cover_type = arguments?.getString("cover_type") ?: ""
        // A missing or empty cover_type goes straight to the default background.
        if (TextUtils.isEmpty(cover_type)) {
            bgIv?.setImageResource(R.mipmap.send_bg_image_cover_default)
        } else {
            val redPacketCoverManiFest = EffectsMainFestManager.aManager.getRedPacketCoverManiFest()
            if (null != redPacketCoverManiFest) {
                // data and resouces are asserted non-null, so a manifest without them throws here.
                // A cover_type with no matching item leaves bgIv as the layout set it.
                val item = redPacketCoverManiFest.data!!.find {
                    TextUtils.equals(cover_type, it.cover_type);
                }
                if (null != item) {
                    // Only the resource whose type is send_bg_image is used. If none matches, null
                    // is passed to loadBitmap.
                    val first = item.resouces!!.find {
                        TextUtils.equals("send_bg_image", it.resouce_type)
                    }
                    val bitmap = RedPacketCoverEffectsManager.loadBitmap(getContext(), first)
                    if (bitmap == null) {
                        CommonHelper.logInfoConcatenated("RedPacketCover is NULL .................", first?.local.toString(), "BaseDialogFragment")
                        bgIv?.setImageResource(R.mipmap.send_bg_image_cover_default)
                    } else {
                        bgIv?.setImageBitmap(bitmap)
                    }
                }
            } else {
                bgIv?.setImageResource(R.mipmap.send_bg_image_cover_default)
            }
        }
        val packetId = arguments?.getString("packet_id")
        // The info request runs only when packet_id was passed.
        if (packetId != null) {
            //fetch the red packet info
            RedPacketApiManager.getPacketInfo(RedPacketInfoListener(this), packetId)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (holder != null) {
            val context = holder?.target as Context?
            val pendingIntents = RedpacketServiceImpl.pendingIntents
            // Each dismissal starts at most one queued intent, taken from the head of
            // pendingIntents. The rest wait for later dismissals.
            if (pendingIntents.size > 0) {
                val pendingIntent = pendingIntents.poll() as Intent
                // The context is stored under the RedPacketActivity key before the activity is
                // started.
                TransportHelper.putTransportable("RedPacketActivity", context)
                context!!.startActivity(pendingIntent)
            }
        }
    }

    override fun release() {

    }

    companion object

    interface OnDismissListener
}
