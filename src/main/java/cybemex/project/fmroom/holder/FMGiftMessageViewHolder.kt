/*
 * Shows a gift message: it inflates a gift layout into `mMsgContainer` and fills the text and gift
 * image when the chat carries a gift. When the gift is a first send, it also shows the base
 * holder's first-gift banner with a shortened recipient name. Messages without a gift leave every
 * view unchanged.
 */
package cybemex.project.fmroom.holder

import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.R
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.utils.MessageUtils

class FMGiftMessageViewHolder(root: ViewGroup) : FMBaseMessageViewHolder(root) {

    private val mMsg: TextView
    private val mIv: ImageView

    init {
        val root = View.inflate(root.context, R.layout.layout_fm_item_msg_gift, null)
        mMsg = root.findViewById(R.id.msg_text) as TextView

        // Looked up on `itemView`, not on the inflated `root`, so `iv_item_gift` must already
        // exist in the base holder layout.
        mIv = itemView.findViewById(R.id.iv_item_gift)
        mMsgContainer.addView(root)
    }

    override fun onBindData(data: ServerActionRoomChat) {
        val gift = data.gift
        if (gift != null) {
            mMsg.text = data.message
            mIv.visibility = View.VISIBLE
            EffectsManager.FillGiftImageView(gift.type, gift.image, mIv)
            if (data.gift.send_first) {
                // This method only ever shows the banner; nothing here hides it for later
                // non-first gifts.
                llFirstGift.visibility = View.VISIBLE

                var firstToName: String? = null
                val toName = data.gift.to_name
                // Names longer than six characters are cut: "abcdefghij" becomes "abcdef...". A
                // name of exactly six is kept as is, and a null name counts as length 0, so
                // `firstToName` stays null.
                if ((toName?.length ?: 0) > 6) {
                    firstToName = data.gift.to_name?.take(6) + "..."
                } else {
                    firstToName = data.gift.to_name
                }
                // The formatted string is parsed as HTML, so markup in the name or gift name is
                // rendered.
                ltvFirstGift.text = Html.fromHtml(
                        MessageUtils.getString(
                                R.string.str_first_gift_giving, firstToName,
                                gift?.gift_name
                        )
                )
            }

        }
    }
}
