/*
 * Shows a first-gift-giving notice by placing the sender's name, cut to at most six characters,
 * and the item's message into an HTML string template.
 */
package cybemex.project.voice.adapter.message.holder

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.R

import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.utils.MessageUtils

class VoiceSendFirstViewHolder(rootView: ViewGroup) : VoiceBaseMessageViewHolder(LayoutInflater.from(rootView.context).inflate(R.layout.layout_first_gift_giving_view, rootView, false)) {


    private val ltvFirstGift: TextView

    init {
        ltvFirstGift = itemView.findViewById(R.id.ltv_first_gift)
    }

    override fun onBindData(systemMessageItem: SystemMessageItem) {
        var name: String? = null
        // A null name counts as length 0 and is passed through unchanged. Example: "Alexandria",
        // with 10 characters, becomes "Alexan...".
        if ((systemMessageItem.name?.length ?: 0) > 6) {
            name = systemMessageItem.name?.take(6) + "..."
        } else {
            name = systemMessageItem.name
        }
        ltvFirstGift.text = Html.fromHtml(MessageUtils.getString(R.string.str_first_gift_giving, name, systemMessageItem.msg))
    }

}
