/*
 * Shows a lottery result under the shared head layout, with an icon and a message. The part of the
 * message after a full-width comma becomes a coloured, tappable span. Tapping it posts a
 * drawer-box event carrying the item's drawerType on the default EventBus.
 */
package cybemex.project.voice.adapter.message.holder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.PicassoUtils
import com.mirezo.TextToolKit

import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.model.SystemMessageItem

import org.greenrobot.eventbus.EventBus

class VoiceLotteryViewHolder(rootView: ViewGroup) : VoiceBaseHeadViewHolder(rootView) {

    /**
     * Inflating with a null root drops the layout root's own params, so the init block supplies
     * match-parent width and wrap-content height when it adds this view to the inherited message
     * container.
     */
    val mContainer: View = View.inflate(rootView.context, R.layout.layout_voice_lottery, null)
    private var lotteryIcon: ImageView = mContainer.findViewById(R.id.lottery_icon)
    private var lotteryMsg: TextView = mContainer.findViewById(R.id.lottery_msg_text)

    companion object {
        @JvmStatic
        fun postDrawerBoxEvent(systemMessageItem: SystemMessageItem) {
            EventBus.getDefault().post(ActivityEvent.DrawerBoxEvent(systemMessageItem.drawerType))
        }
    }

    init {
        mMsgContainer.addView(mContainer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun onBindData(systemMessageItem: SystemMessageItem) {
        super.onBindData(systemMessageItem)
        if (!TextUtils.isEmpty(systemMessageItem.msg)) {
            // the part after the full-width comma is highlighted and opens the drawer box
            if (systemMessageItem.msg.indexOf("，") > 0) {
                // Example: for "Won，Box" the comma is at index 3, so the span runs from 4 to
                // length minus one, which is 6. A comma at index 0 fails the greater-than-zero
                // test, and the text is shown plain.
                TextToolKit.setColoredClickableText(lotteryMsg, systemMessageItem.msg, "#FFEB1B", systemMessageItem.msg.indexOf("，") + 1, systemMessageItem.msg.length - 1, { postDrawerBoxEvent(systemMessageItem) }
                )
            } else {
                lotteryMsg.text = systemMessageItem.msg
            }
        } else
            lotteryMsg.text = systemMessageItem.msg
        // The icon is requested at a fixed 150 by 150 size.
        PicassoUtils.loadSizedSafe(null, systemMessageItem.icon, lotteryIcon, 150, 150)
    }

}
