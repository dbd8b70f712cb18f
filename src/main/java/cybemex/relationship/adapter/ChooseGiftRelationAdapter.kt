/*
 * Shows selectable token rows, each with an icon, a name and a popularity value, and highlights
 * the row at selectedPosition. Items with an empty name take their icon, name and popularity from
 * the EffectsManager gift manifest, looked up by type. Other items use their own image, name and
 * popular fields. Each row's background click goes to a ClickDispatcher built with the row
 * position, 4 and this adapter.
 */
package cybemex.relationship.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garteria.PicassoUtils

import cybemex.project.common.effect.EffectsManager
import cybemex.relationship.R
import cybemex.relationship.bean.TokensListBean

import unnamed.ClickDispatcher

class ChooseGiftRelationAdapter(val items: ArrayList<*>) : RecyclerView.Adapter<ChooseGiftRelationAdapter.GiftViewHolder>() {

    var onGiftSelected: ((Int) -> Unit)? = null

    /**
     * Starts at 0, so the first row is highlighted until the value changes; only rows that are
     * bound again pick up a new value.
     */
    var selectedPosition: Int = 0

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {
        val item: TokensListBean.TokensList = items[position] as TokensListBean.TokensList
        // TextUtils.isEmpty is true for both null and "", so either one takes the manifest path.
        if (TextUtils.isEmpty(item.name)) {
            EffectsManager.FillGiftImageView(item.type, holder.ivWeddingRing)
            val giftManifestItem = EffectsManager.getGiftManifestItem(item.type)
            // A null manifest entry sets the name to null, which leaves the label blank.
            holder.tvWeddingRingName.text = giftManifestItem?.name
            // INVISIBLE keeps the label's space in the layout. A positive value gets a plus sign
            // (5 shows "+5"), and a negative one shows as is (-3 shows "-3").
            if (giftManifestItem == null || giftManifestItem.popular == 0) {
                holder.giftPopular.visibility = View.INVISIBLE
            } else {
                holder.giftPopular.visibility = View.VISIBLE
                if ((giftManifestItem?.popular ?: 0) > 0) {
                    holder.giftPopular.text = "+" + giftManifestItem?.popular
                } else {
                    holder.giftPopular.text = (giftManifestItem?.popular).toString()
                }
            }
        } else {
            PicassoUtils.loadSimple(holder.ivWeddingRing.context,item.image,holder.ivWeddingRing)
            holder.tvWeddingRingName.text = item.name
            // Here the value has no plus sign: popular 5 shows "5".
            if (item.popular != 0) {
                holder.giftPopular.visibility = View.VISIBLE
                holder.giftPopular.text = item.popular.toString()
            } else {
                holder.giftPopular.visibility = View.INVISIBLE
            }
        }



        // Both branches set a background, so a recycled row does not keep a stale highlight.
        if (selectedPosition == position) {
            // 设定选中状态背景
            holder.viewBg.setBackgroundResource(R.drawable.ic_releation_item_ok)
        } else {
            holder.viewBg.setBackgroundResource(R.drawable.ic_releation_token_item_bg)
        }

        // The position is captured when the row is bound, not looked up when it is clicked.
        holder.viewBg.setOnClickListener(ClickDispatcher(position, 4, this))

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_choose_gift_item, parent, false)
        return GiftViewHolder(view)
    }

    inner class GiftViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        //背景view
        val viewBg: View = itemView.findViewById<View>(R.id.view1)

        // 爱情信物icon
        val ivWeddingRing: ImageView = itemView.findViewById<ImageView>(R.id.iv_wedding_ring)

        // 爱情信物名称
        val tvWeddingRingName: TextView = itemView.findViewById<TextView>(R.id.tv_wedding_ring_name)

        //人气值
        val giftPopular: TextView = itemView.findViewById<TextView>(R.id.gift_popular)

    }
}
