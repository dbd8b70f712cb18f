/*
 * Lists gift awards from GiftAwardResult.AwardData entries, showing each award's image over a
 * default placeholder, its name and a day count. Items are cast on bind, so every element of gifts
 * must be an AwardData.
 */
package cybemex.project.chat.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils

import cybemex.project.common.model.GiftAwardResult

import unnamed.LogStringUtils

class SendGiftsHintAdper(val gifts: List<*>) : RecyclerView.Adapter<SendGiftsHintAdper.ShieldVH>() {
    override fun getItemCount(): Int {
        return gifts.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShieldVH {
        val view = View.inflate(parent.context, R.layout.layout_send_gift_item, null)
        return ShieldVH(view)
    }

    override fun onBindViewHolder(holder: ShieldVH, position: Int) {
        val data = gifts[position] as GiftAwardResult.AwardData
        val image = data.image
        
        PicassoUtils.loadWithLoaderPlaceholder(holder.giftImage, image, R.mipmap.default_head)
        holder.giftName.text = data.name
        // Passes the award_message view, the literal suffix " 天" and the int day to LogStringUtils
        // instead of setting the text here, so that helper decides how the number is shown.
        LogStringUtils.setTextWithIntPrefix(holder.awardDay, " 天", data.day)
    }

    inner class ShieldVH(view: View) : RecyclerView.ViewHolder(view) {
        val giftImage: ImageView = view.findViewById(R.id.award)
        val awardDay: TextView = view.findViewById(R.id.award_message)
        val giftName: TextView = view.findViewById(R.id.award_name)
    }
}
