/*
 * Shows a list of memorabilia entries in a RecyclerView, with one inflated row per entry. Binding
 * first formats the entry's date. It then picks one of two layouts inside the same row: a
 * send_gift entry shows the sender's avatar and name, the gift's image and name, and a count,
 * while any other entry shows only its message text. The gift image and name come from
 * EffectsManager, keyed by gift_key. The avatar is loaded through ImageLoader, with the default
 * head as the error image.
 */
package cybemex.relationship.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.picture.ImageLoader

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

import cybemex.project.common.effect.EffectsManager
import cybemex.relationship.bean.Memorabiliabean

class MemorabiliaAdapter(items: ArrayList<*>) : RecyclerView.Adapter<MemorabiliaAdapter.ShieldVH>() {

    /**
     * Holds the exact list passed to the constructor, with no copy made, so a caller that edits
     * that list must also notify the adapter itself.
     */
    val items: ArrayList<*>

    init {

        this.items = items
    }

    override fun getItemCount(): Int {

        return items.size
    }

    override fun onBindViewHolder(holder: ShieldVH, position: Int) {
        val shieldVH = holder as ShieldVH
        // Every element must be a MemorabiliaItem; any other element type makes this cast throw.
        val item = items[position] as Memorabiliabean.MemorabiliaItem
        // An empty or null view_date leaves the time blank. Otherwise the eight yyyyMMdd digits
        // are parsed and rewritten as yyyy.MM.dd, with dots between year, month and day. Text that
        // fails to parse is logged and also shown blank.
        shieldVH.ltvTime.text = if (TextUtils.isEmpty(item.view_date)) {
            ""
        } else {
            val inputFormat = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
            val outputFormat = SimpleDateFormat("yyyy.MM.dd")
            try {
                outputFormat.format(inputFormat.parse(item.view_date))
            } catch (e: ParseException) {
                e.printStackTrace()
                ""
            }
        }
        // Both branches set the visibility of the same seven views, because a recycled row may
        // still show the other layout from its previous item.
        if (TextUtils.equals(item.type, "send_gift")) {
            shieldVH.civHead.visibility = View.VISIBLE
            shieldVH.ltvGiveGift.visibility = View.VISIBLE
            shieldVH.ltvName.visibility = View.VISIBLE
            shieldVH.ltvGive.visibility = View.VISIBLE
            shieldVH.ltvGiveGiftName.visibility = View.VISIBLE
            shieldVH.tvSendCount.visibility = View.VISIBLE
            shieldVH.ltvContent.visibility = View.GONE
            ImageLoader.loadWithErrorResId(shieldVH.civHead.context, item.send_user_image, shieldVH.civHead, R.mipmap.default_head)
            EffectsManager.FillGiftImageView(item.gift_key, shieldVH.ltvGiveGift)
            shieldVH.ltvName.text = item.send_user_name
            // A gift key missing from the manifest sets a blank name, so no stale name from a
            // recycled row remains.
            val giftManifestItem = EffectsManager.getGiftManifestItem(item.gift_key)
            if (giftManifestItem != null) {
                shieldVH.ltvGiveGiftName.text = giftManifestItem.name
            } else {
                shieldVH.ltvGiveGiftName.text = ""
            }
            // A count of zero or below is shown as x1, so a count of 3 reads x3 and a count of 0
            // reads x1.
            if (item.count>0){
                shieldVH.tvSendCount.text = "x"+item.count
            }else{
                shieldVH.tvSendCount.text = "x1"
            }
        } else {
            shieldVH.civHead.visibility = View.GONE
            shieldVH.ltvGiveGift.visibility = View.GONE
            shieldVH.ltvName.visibility = View.GONE
            shieldVH.ltvGive.visibility = View.GONE
            shieldVH.ltvGiveGiftName.visibility = View.GONE
            shieldVH.tvSendCount.visibility = View.GONE
            shieldVH.ltvContent.visibility = View.VISIBLE
            shieldVH.ltvContent.text = item.msg
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShieldVH {
        val itemView = LayoutInflater.from(parent.context).inflate(cybemex.relationship.R.layout.layout_intimacies_memorabilia_item, parent, false)
        return ShieldVH(itemView)
    }


    inner class ShieldVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val ltvTime: TextView
        internal val civHead: ImageView
        internal val ltvGiveGift: ImageView
        internal val ltvName: TextView
        internal val ltvGive: TextView
        internal val ltvGiveGiftName: TextView
        internal val ltvContent:TextView
        internal val tvSendCount: TextView

        init {
            ltvTime = itemView.findViewById(cybemex.relationship.R.id.ltv_time)
            civHead = itemView.findViewById(cybemex.relationship.R.id.civ_head)
            ltvGiveGift = itemView.findViewById(cybemex.relationship.R.id.ltv_give_gift)
            ltvName = itemView.findViewById(cybemex.relationship.R.id.ltv_name)
            ltvGive = itemView.findViewById(cybemex.relationship.R.id.ltv_give)
            ltvGiveGiftName = itemView.findViewById(cybemex.relationship.R.id.ltv_give_gift_name)
            ltvContent = itemView.findViewById(cybemex.relationship.R.id.ltv_content)
            tvSendCount = itemView.findViewById(cybemex.relationship.R.id.tv_send_count)
        }


    }

}
