/*
 * Shows a message with a title in the spy-message layout. The item's name is the title, its msg is
 * the body, and its gravity value aligns the body text.
 */
package cybemex.project.voice.adapter.message.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.R

import cybemex.project.common.model.SystemMessageItem

class VoiceSpyMsgViewHolder(rootView: ViewGroup) : VoiceBaseMessageViewHolder(LayoutInflater.from(rootView.context).inflate(R.layout.layout_voice_spy_msg, rootView, false)) {

    private val tvSpyMsgTitle: TextView
    private val tvSpyMsg: TextView

    init {
        tvSpyMsgTitle = itemView.findViewById(R.id.tv_spy_item_name)
        tvSpyMsg = itemView.findViewById(R.id.tv_spy_item_msg)
    }

    override fun onBindData(systemMessageItem: SystemMessageItem) {
        tvSpyMsgTitle.text = systemMessageItem.name
        tvSpyMsg.text = systemMessageItem.msg
        // gravity is applied as a raw Android Gravity flag set, so the item must carry a valid
        // gravity constant.
        tvSpyMsg.gravity = systemMessageItem.gravity
    }
}
