/*
 * Binds a list of gift records into rows of a RecyclerView, one row per element, with each element
 * cast to ServerActionChat when bound. Each row shows the sender's avatar with its frame and
 * VIP-styled name, a send message chosen by the gift's send_type, a popularity figure, the gift
 * image, an optional count badge and the server time. onCreateViewHolder inflates the row and
 * GLAVH looks up its views once, so onBindViewHolder only fills them.
 */
package cybemex.project.dialog.gift

import android.graphics.Color
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.DateToolKit

import java.util.Date

import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.HeadDecorView
import cybemex.project.common.view.VipNameView

import unnamed.CommonHelper

class GiftListAdapter(val giftList: List<Any>) : RecyclerView.Adapter<GiftListAdapter.GLAVH>() {
    override fun getItemCount(): Int {
        return giftList.size
    }

    override fun onBindViewHolder(holder: GLAVH, position: Int) {
        val glavh = holder
        // Turning off recycling for this holder stops RecyclerView from reusing its views for
        // another position.
        glavh.setIsRecyclable(false)
        // Any element that is not a ServerActionChat throws ClassCastException here.
        val chat = giftList.get(position) as ServerActionChat
        glavh.ivHead.setUserHeadImageUrl(chat.uinfo.avatar)
        glavh.ivHead.clearHeadDecorateInner()
        glavh.ivHead.setHeadDecorate(chat.uinfo.avatar_box)
        glavh.tvName.setText(chat.uinfo.name)
        glavh.tvName.handleVipInfo(chat.uinfo.vipInfo, Color.parseColor("#1F1F1F"))
        var text: Spanned
        // Only the two pet values get their own message; any other send_type, null included, falls
        // to the generic string.
        if ("pet_to_peer" == chat.gift.send_type) {
            text = Html.fromHtml(MessageUtils.getString(
                    R.string.str_gift_tips_pet_send, chat.gift.gift_name))
        } else if ("pet" == chat.gift.send_type) {
            text = Html.fromHtml(MessageUtils.getString(
                    R.string.str_gift_tips_send_pet, chat.gift.gift_name))
        } else {
            text = Html.fromHtml(MessageUtils.getString(
                    R.string.str_gift_tips_send, chat.gift.gift_name))
        }
        glavh.tvSend.setText(text)
        var pu: Int
        // For pet sends the value scales with count, e.g. popular 20, count 3 gives 60; otherwise
        // it is split across recipients by integer division, e.g. 10 over 3 recipients gives 3.
        if (TextUtils.equals("pet", chat.gift.send_type)) {
            pu = chat.gift.gift_popular * chat.gift.send_count
        } else {
            if (chat.gift.to_list.isEmpty()) {
                pu = chat.gift.gift_popular
            } else {
                pu = chat.gift.gift_popular / chat.gift.to_list.size
            }
        }
        glavh.tvPu.setText(MessageUtils.getString(R.string.str_gift_tips_pu, pu))
        EffectsManager.FillGiftImageView(chat.gift.type, chat.gift.image, glavh.ivGift)
        // The badge appears only for more than one item, as "x2" for a count of 2.
        if (chat.gift.send_count > 1) {
            glavh.tvCount.setText("x" + chat.gift.send_count)
            glavh.tvCount.setVisibility(View.VISIBLE)
        } else {
            glavh.tvCount.setVisibility(View.GONE)
        }
        // server_time is read as epoch milliseconds; the pattern leaves out the year.
        glavh.tvDate.setText(DateToolKit.formatDate(Date(chat.gift.server_time), "MM-dd HH:mm:ss"))

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GLAVH {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view: View = CommonHelper.inflaterFor(parent, "parent").inflate(R.layout.layout_gift_dialog_item, parent, false)
        return GLAVH(view)
    }

    inner class GLAVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivHead: HeadDecorView = itemView.findViewById(R.id.iv_head)
        val tvName: VipNameView = itemView.findViewById(R.id.tv_name)
        val tvSend: TextView = itemView.findViewById(R.id.tv_send)
        val tvPu: TextView = itemView.findViewById(R.id.tv_pu)
        val ivGift: ImageView = itemView.findViewById(R.id.iv_gift)
        val tvCount: TextView = itemView.findViewById(R.id.tv_count)
        val tvDate: TextView = itemView.findViewById(R.id.tv_date)
    }

}
