/*
 * Binds gift-sending records to rows that show the sender's avatar and name, the gift icon and
 * name, an experience bonus, the send time and a count. The list is untyped, and onBindViewHolder
 * casts each element to BlessingsListBean.BlessingsInFo. Gift icon and name both come from
 * EffectsManager, looked up by gift_type. onCreateViewHolder inflates a row, and ShieldVH looks up
 * its child views once per holder.
 */
package cybemex.relationship.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.picture.ImageLoader

import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.utils.Utils
import cybemex.relationship.bean.BlessingsListBean

/**
 *送礼物列表
 */
class BlessingsListAdapter(val items: ArrayList<*>) : RecyclerView.Adapter<BlessingsListAdapter.ShieldVH>() {
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ShieldVH, position: Int) {
        val vh = holder
        // The cast throws ClassCastException at bind time if the list holds any other element
        // type.
        val `fo` = items[position] as BlessingsListBean.BlessingsInFo
        EffectsManager.FillGiftImageView(fo.gift_type, vh.ltvGift)
        // If the avatar fails to load, the default head image from R.mipmap is shown instead.
        ImageLoader.loadWithErrorResId(vh.ivUserIcon.context, `fo`.user_info.image, vh.ivUserIcon, R.mipmap.default_head)
        vh.ltvName.text = `fo`.user_info.name

        val gift = EffectsManager.getGiftManifestItem(`fo`.gift_type)
        // The gift name is set only when the manifest has this gift_type; otherwise it is left
        // empty.
        vh.ltvGiftName.text = ""
        gift?.let {
            vh.ltvGiftName.text = it.name
        }
        // An exp of zero or less hides both the value text and its icon; exp 5 shows both, with
        // the text "+ 5".
        if (fo.exp <= 0) {
            vh.ltvGiftValue.visibility = View.GONE
            // Each branch sets visibility explicitly, so a recycled row never keeps the previous
            // item's state.
            vh.LImageView.visibility = View.GONE
        } else {
            vh.ltvGiftValue.visibility = View.VISIBLE
            vh.LImageView.visibility = View.VISIBLE
            vh.ltvGiftValue.text = "+ " + fo.exp
        }
        // created_at is formatted by Utils before display.
        vh.ltvTime.text = Utils.sGetBlessingsMarriedDateCertificate(fo.created_at)
        // A send_count of zero or negative still reads "x1"; send_count 3 reads "x3".
        if (fo.send_count > 0) {
            vh.tvSendCount.text = "x" + fo.send_count
        } else {
            vh.tvSendCount.text = "x1"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShieldVH {
        // Passing false for attachToRoot leaves attaching the row to RecyclerView.
        val view = LayoutInflater.from(parent.context).inflate(cybemex.relationship.R.layout.layout_intimacies_blessings_list_item, parent, false)
        val vh = ShieldVH(view)
        return vh
    }

    inner class ShieldVH(view: View) : RecyclerView.ViewHolder(view) {
        // 创建时间
        val ltvTime: TextView = itemView.findViewById<TextView>(cybemex.relationship.R.id.ltv_time)

        // 用户名字
        val ltvName: TextView = itemView.findViewById<TextView>(cybemex.relationship.R.id.ltv_name)

        // 用户头像
        val ivUserIcon: ImageView = itemView.findViewById<ImageView>(cybemex.relationship.R.id.iv_user_icon)

        // 礼物icon
        val ltvGift: ImageView = itemView.findViewById<ImageView>(cybemex.relationship.R.id.ltv_gift)

        /**
         * Gift name label, reset to empty on every bind before the manifest lookup.
         */
        val ltvGiftName: TextView = itemView.findViewById<TextView>(cybemex.relationship.R.id.ltv_gift_name)

        // 经验值
        val ltvGiftValue: TextView = itemView.findViewById<TextView>(cybemex.relationship.R.id.ltv_gift_value)

        // 个数
        val tvSendCount: TextView = itemView.findViewById<TextView>(cybemex.relationship.R.id.tv_send_count)

        // 经验值图标
        val LImageView: ImageView = itemView.findViewById<ImageView>(cybemex.relationship.R.id.LImageView)

    }
}
