/*
 * Binds relationship background items into cards. Each card shows the item's name and image, an
 * in-use marker, a level-lock overlay and a weekly DIY modification quota. Click handling goes to
 * IntimacyBgClickListener. An unlocked card's click is built with this adapter, the item and code
 * 0. The lock overlay's click uses code 1. For DIY items, a variant built from the item and the
 * adapter then replaces the card's click listener. listener and callback are the adapter's public
 * hooks; @JvmField exposes them to Java as plain fields without accessors.
 */
package cybemex.relationship.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garteria.picture.ImageLoader

import cybemex.project.common.utils.MessageUtils
import cybemex.relationship.R
import cybemex.relationship.bean.RelationshipBgBean

import unnamed.IntimacyBgClickListener
import unnamed.MessageFormatUtil

class IntimaciesBgAdapter(val items: ArrayList<*>) : RecyclerView.Adapter<IntimaciesBgAdapter.ShieldVH>() {


    /**
     * Takes the item and a Boolean; null until assigned.
     */
    @JvmField
    var listener: ((RelationshipBgBean.RelationshipBgBeanItem, Boolean) -> Unit)? = null

    /**
     * Takes the item and two Booleans; null until assigned.
     */
    @JvmField
    var callback: ((RelationshipBgBean.RelationshipBgBeanItem, Boolean, Boolean) -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ShieldVH, position: Int) {
        val vh = holder
        val `fo` = items[position] as RelationshipBgBean.RelationshipBgBeanItem

        // 设置是否当前使用
        if (`fo`.is_using) {
            vh.ivUse.visibility = View.VISIBLE
        } else {
            vh.ivUse.visibility = View.GONE
        }
        // 是否可用
        if (`fo`.is_can_use) {
            // Unlocked: the overlay is hidden and made non-clickable, and card clicks carry code
            // 0.
            vh.livInsufficientPermissions.visibility = View.GONE
            vh.ltvInsufficientPermissions.visibility = View.GONE
            vh.ivCardBg.setOnClickListener(IntimacyBgClickListener(this,`fo`,0))
            vh.livInsufficientPermissions.isClickable = false
        } else {
            vh.livInsufficientPermissions.visibility = View.VISIBLE
            vh.ltvInsufficientPermissions.visibility = View.VISIBLE
            val en = `fo`
            // level_limit is formatted into the unlocked-at-level string.
            vh.ltvInsufficientPermissions.text = MessageUtils.getString(R.string.str_relationship_level_unlocked, en.level_limit)
            // Locked: the card is made non-clickable, and the overlay handles clicks with code 1.
            vh.ivCardBg.isClickable = false
            vh.livInsufficientPermissions.setOnClickListener(IntimacyBgClickListener(this,`fo`,1))
        }
        // The label comes from the nested name object, not from a string field.
        vh.ltvTypeName.text = `fo`.name.name
        // set card
        if (!TextUtils.isEmpty(`fo`.url)) {
            ImageLoader.loadImage(
                vh.ivCard.context,
                `fo`.url,
                vh.ivCard
            )
        } else {
            ImageLoader.loadResId(vh.ivCard.context, R.drawable.ic_relation_bg_add, vh.ivCard)
        }
        // The quota starts hidden on every bind, so recycled rows from DIY items do not keep
        // showing it.
        vh.ltvDiyQuantity.visibility = View.GONE
        if (`fo`.is_diy) {
            // This replaces any card listener set above. setOnClickListener also makes a view
            // clickable again, so a locked DIY card still responds to taps.
            vh.ivCardBg.setOnClickListener(IntimacyBgClickListener(`fo`,this))
            if (`fo`.is_can_use) {
                vh.ltvDiyQuantity.visibility = View.VISIBLE
                // For any diy_total other than 999, the quota text joins diy_leave_count and
                // diy_total with concatIntStringInt, passing 2, 3 and "/" for two left out of
                // three. For 999, a fixed string resource is shown instead.
                if (`fo`.diy_total != 999) {
                    vh.ltvDiyQuantity.text = MessageUtils.getString(
                        R.string.str_relationship_intimacies_space_background_modifiable_weekly,
                        MessageFormatUtil.concatIntStringInt(`fo`.diy_leave_count, `fo`.diy_total, "/")
                    )
                } else {
                    vh.ltvDiyQuantity.text = MessageUtils.getString(
                        R.string.str_relationship_intimacies_space_background_modifiable_weekly,
                        MessageUtils.getString(R.string.str_relationship_corresponding_intimacies_bg)
                    )
                }
            } else {
                // A locked DIY item shows no quota.
                vh.ltvDiyQuantity.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShieldVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_intimacies_bg_item, parent, false)
        val vh = ShieldVH(view)
        return vh
    }

    /**
     * Child views are looked up once per holder; iv_use is a TextView despite its name.
     */
    inner class ShieldVH(view: View) : RecyclerView.ViewHolder(view) {
        val ltvTypeName: TextView = itemView.findViewById<TextView>(R.id.ltv_type_name)
        val ivUse: TextView = itemView.findViewById<TextView>(R.id.iv_use)
        val ivCard: ImageView = itemView.findViewById<ImageView>(R.id.iv_card)
        val ivCardBg: View = itemView.findViewById<View>(R.id.iv_card_bg)
        val livInsufficientPermissions: ImageView = itemView.findViewById<ImageView>(R.id.liv_insufficient_permissions)
        val ltvInsufficientPermissions: TextView = itemView.findViewById<TextView>(R.id.ltv_insufficient_permissions)
        val ltvDiyQuantity: TextView = itemView.findViewById<TextView>(R.id.ltv_diy_quantity)
    }
}
