/*
 * Shows a first-gift notice in the werewolf game message list. initView inflates a dedicated
 * layout, adjusts the margins of its background image and text, and adds it to the given parent.
 * bind then fills the text view with a formatted HTML string built from the message and its title.
 * giftTextView is the only state the two methods share, and while it is null the text assignment
 * in bind is skipped.
 */
package cybemex.werewolf.model.viewholder

import android.text.Html
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.view.ScreenUtils

import cybemex.project.common.utils.MessageUtils
import cybemex.werewolf.WereWolfRoomContext
import cybemex.werewolf.model.WereWolfGameMessage

import unnamed.CommonHelper
import unnamed.ObfuscationFreeHelpers

/*
* Game First Gift Message ViewHolder
* */
class WereWolfGiftFirsTMsgViewHolder(
        context: WereWolfRoomContext,
        viewGroup: ViewGroup
) : WereWolfBaseMsgViewHolder(context, viewGroup) {

    /**
     * Set by initView from the inflated layout. It is nullable because the lookup is cast with as
     * TextView?, so every later use goes through a safe call.
     */
    @JvmField
    var giftTextView: TextView? = null

    override fun initView(viewGroup: ViewGroup) {
        // Inflated with attachToRoot false so the layout params below can be changed before the
        // view is added to viewGroup at the end.
        val rootView = CommonHelper.inflaterFor(viewGroup, "viewGroup")
                .inflate(R.layout.layout_first_gift_giving_view, viewGroup, false)
        this.giftTextView = rootView.findViewById(R.id.ltv_first_gift) as TextView?
        (rootView.findViewById(R.id.bg) as ImageView?)?.apply {
            val layoutParams = this.layoutParams
            // Margins are changed only when the inflated params support them; otherwise the
            // background keeps the margins from its layout. Reassigning layoutParams makes the
            // view request a new layout.
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.marginStart = ScreenUtils.dip2px(10F)
                layoutParams.marginEnd = ScreenUtils.dip2px(10F)
                this.layoutParams = layoutParams
            }
        }

        val giftTextViewLayoutParam = this.giftTextView?.layoutParams
        (if (giftTextViewLayoutParam is ViewGroup.MarginLayoutParams) giftTextViewLayoutParam else null)?.apply {
            marginStart = ScreenUtils.dip2px(30F)
            this@WereWolfGiftFirsTMsgViewHolder.giftTextView?.layoutParams = this
        }
        // The size is converted from 3.5 dp to pixels first and then passed to setTextSize as a
        // float.
        this.giftTextView?.setTextSize(ScreenUtils.dip2px(3.5F).toFloat())
        ObfuscationFreeHelpers.doAddView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, viewGroup, rootView)
    }

    override fun bind(t: WereWolfGameMessage) {
        // Names longer than six characters are cut to six plus an ellipsis, so a nine-character
        // message becomes its first six characters followed by "...". A null message counts as
        // length 0 and is passed on as null.
        val wearHatUserName = if ((t.message?.length ?: 0) > 6) t.message?.subSequence(0, 6).toString() + "..." else t.message
        (MessageUtils.getString(R.string.str_first_gift_giving, wearHatUserName, t.messageTitle)).apply {
            // The formatted resource string is parsed as HTML, so markup in it or in the inserted
            // values is rendered as styled text.
            giftTextView?.text = Html.fromHtml(this)
        }
    }


}
