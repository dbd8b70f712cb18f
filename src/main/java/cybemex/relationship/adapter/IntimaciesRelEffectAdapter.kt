/*
 * Binds relationship effect items into the same card layout used for backgrounds, showing an
 * in-use marker, a level-lock overlay and the effect's name and image. Name and image come from
 * the relationship dress-up manifest, looked up by res_type. An unlocked card sends clicks to
 * IntimaciesShieldClickListener, and its overlay sends them to ViewClickDispatcher3 with code 21.
 * A locked item swaps the two handlers. The listener constructor takes the item, this adapter and
 * the holder.
 */
package cybemex.relationship.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garteria.picture.ImageLoader
import com.mirezo.ToolKit

import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.utils.MessageUtils
import cybemex.relationship.R
import cybemex.relationship.bean.RelEffectListBean

import unnamed.IntimaciesShieldClickListener
import unnamed.ItemSelectionHandler
import unnamed.ViewClickDispatcher3

class IntimaciesRelEffectAdapter(val items: ArrayList<*>) : RecyclerView.Adapter<IntimaciesRelEffectAdapter.ShieldVH>() {

    /**
     * Nullable handler, null until a caller sets it.
     */
    var callback: ItemSelectionHandler? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ShieldVH, position: Int) {
        val vh = holder
        val `fo` = items[position] as RelEffectListBean.RelEffectListItem

        // 设置是否当前使用
        if (`fo`.is_using) {
            vh.ivUse.visibility = View.VISIBLE
        } else {
            vh.ivUse.visibility = View.GONE
        }
        // 是否可用
        if (`fo`.is_can_use) {
            vh.livInsufficientPermissions.visibility = View.GONE
            vh.ltvInsufficientPermissions.visibility = View.GONE
            // This is the item-first constructor overload; the locked branch uses the
            // adapter-first one.
            vh.ivCardBg.setOnClickListener(
                IntimaciesShieldClickListener(
                    `fo`, this, vh
                )
            )
            // In both branches each view gets a handler, so a recycled holder never keeps the
            // other state's listener.
            vh.livInsufficientPermissions.setOnClickListener(ViewClickDispatcher3(21))
        } else {
            vh.livInsufficientPermissions.visibility = View.VISIBLE
            vh.ltvInsufficientPermissions.visibility = View.VISIBLE
            // level_limit is formatted into the unlocked-at-level string.
            vh.ltvInsufficientPermissions.text =
                MessageUtils.getString(R.string.str_relationship_level_unlocked, `fo`.level_limit)
            vh.ivCardBg.setOnClickListener(ViewClickDispatcher3(21))
            vh.livInsufficientPermissions.setOnClickListener(
                IntimaciesShieldClickListener(
                    this, `fo`, vh
                )
            )
        }

        // The effect is looked up by res_type. If the manifest lacks it, a refresh is requested
        // and the name and image are cleared for this bind.
        val relShieldEffectItem =
            EffectsMainFestManager.FindRelationshipDressUpFromGiftManifest(`fo`.res_type)
        if (relShieldEffectItem != null) {
            // Simplified Chinese uses the cn name, and every other locale uses tw.
            if (ToolKit.isSimplifiedChinese) {
                vh.ltvTypeName.text = relShieldEffectItem.name_i18n.cn
            } else {
                vh.ltvTypeName.text = relShieldEffectItem.name_i18n.tw
            }
            // FIT_CENTER is set before every manifest image load.
            vh.ivCard.scaleType = ImageView.ScaleType.FIT_CENTER
            ImageLoader.loadImage(vh.ivCard.context, relShieldEffectItem.image, vh.ivCard)
        } else {
            vh.ltvTypeName.text = ""
            vh.ivCard.setImageDrawable(null)
            // Each bind of an item that has no manifest entry calls this again.
            EffectsManager.RefreshRelationshipManiFest()
        }

    }

    /**
     * Inflates the background adapter's item layout, so both lists share one card design.
     */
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
    }
}
