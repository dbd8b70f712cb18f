/*
 * Shows a member's join or leave notice in a system-message row. The item's gravity picks one of
 * two string templates, the item's name fills it in, and the result is rendered as HTML.
 */
package cybemex.project.voice.adapter.message.holder

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.R

import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.utils.MessageUtils

/**
 * The row is inflated with the parent for layout params but is not attached, so the RecyclerView
 * can add it itself.
 */
class VoiceJoinLeaveViewHolder(rootView: ViewGroup) : VoiceBaseMessageViewHolder(LayoutInflater.from(rootView.context).inflate(R.layout.layout_voice_system, rootView, false)) {

    private val tvSystemMsg: TextView

    init {
        tvSystemMsg = itemView.findViewById(R.id.tv_item_system_msg)
    }

    override fun onBindData(systemMessageItem: SystemMessageItem) {
        // gravity 0 marks a join message, anything else a leave message
        if (systemMessageItem.gravity == 0) {
            tvSystemMsg.text = Html.fromHtml(MessageUtils.getString(R.string.str_voice_comein, systemMessageItem.name))
        } else {
            tvSystemMsg.text = Html.fromHtml(MessageUtils.getString(R.string.str_voice_leave, systemMessageItem.name))
        }
    }
}
