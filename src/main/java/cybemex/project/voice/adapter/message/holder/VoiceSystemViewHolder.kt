/*
 * Shows a plain system message whose text colour comes straight from the item.
 */
package cybemex.project.voice.adapter.message.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.R

import cybemex.project.common.model.SystemMessageItem

class VoiceSystemViewHolder(rootView: ViewGroup) : VoiceBaseMessageViewHolder(LayoutInflater.from(rootView.context).inflate(R.layout.layout_voice_system, rootView, false)) {

    private val tvSystemMsg: TextView

    init {
        tvSystemMsg = itemView.findViewById(R.id.tv_item_system_msg)
    }

    override fun onBindData(systemMessageItem: SystemMessageItem) {
        tvSystemMsg.text = systemMessageItem.msg
        // setTextColor takes a resolved ARGB colour int, so the item's color must already be a
        // colour value and not a resource id.
        tvSystemMsg.setTextColor(systemMessageItem.color)
    }

}
