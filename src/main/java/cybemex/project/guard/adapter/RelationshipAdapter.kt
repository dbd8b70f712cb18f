/*
 * Shows relationship cards in a RecyclerView, one card per UserIdsListBeanListItem, and the list
 * can loop. When RelationshipPagerMath reports more than one page, getItemCount repeats a padded
 * cycle RELATIONSHIP_LOOP_PAGE_COUNT times. onBindViewHolder maps each adapter position back into
 * that cycle and hides slots that fall past the real items. Each card takes its colours and
 * background from the relationship list config for its relation type. Tapping the avatar opens one
 * of three dialogs, chosen by whether the item is special and by its type.
 */
package cybemex.project.guard.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.picture.ImageLoader
import com.garteria.view.ScreenUtils

import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.relationship.RelationshipEffectsManiFestBean
import cybemex.project.common.utils.RelationshipPagerMath
import cybemex.project.common.utils.RelationshipUtils
import cybemex.project.common.utils.UserInfoHelperV2
import cybemex.project.common.view.RelationshipDecorView
import cybemex.project.guard.RelationshipStaticType
import cybemex.project.guard.dialog.GuardNormalDialogFragment
import cybemex.project.guard.dialog.OwnGuardDialogFragment
import cybemex.project.guard.dialog.RelationshipDetailDialogFragment
import cybemex.project.guard.event.UserIdsListBean

/**
 * Each bound element is cast to UserIdsListBeanListItem, so items must hold only that type.
 */
class RelationshipAdapter(var items: List<*>, private val mUserId: String) : RecyclerView.Adapter<RelationshipAdapter.ShieldVH>() {

    override fun onBindViewHolder(holder: ShieldVH, position: Int) {
        val sourceSize = items.size
        val dataPosition = RelationshipPagerMath.indexInCycle(position, sourceSize)
        // A cycle index at or past items.size is a padding slot, so the card is hidden. The method
        // returns before items[dataPosition] is read, because that index would be out of range.
        // The check applies only when there is more than one page.
        if (RelationshipPagerMath.pageCount(sourceSize) > 1 && dataPosition >= sourceSize) {
            holder.contentView.visibility = View.INVISIBLE
            holder.tvBlessValue.setRingDecorate("")
            return
        } else {
            // Visibility is restored explicitly because a recycled holder may last have been a
            // hidden padding slot.
            holder.contentView.visibility = View.VISIBLE
        }

        val item = items[dataPosition] as UserIdsListBean.UserIdsListBeanListItem
        val relationshipListConfig = EffectsMainFestManager.getRelationshipListConfig(item.relation.type)
        holder.tvIntimaciesToken.visibility = View.GONE
        // An empty listener makes the card clickable, so taps on it are consumed without any
        // action.
        holder.contentView.setOnClickListener { }

        // Special items show one title in ltvSpecialTitle, while the others show the label
        // together with the level row.
        if (item.is_special) {
            holder.llTextLv.visibility = View.GONE
            holder.ltvSpecialTitle.visibility = View.VISIBLE
            holder.ltvSpecialTitle.text = item.relation.name.getName()
        } else {
            holder.llTextLv.visibility = View.VISIBLE
            holder.ltvSpecialTitle.visibility = View.GONE
            holder.ltvLabel.text = item.relation.name.getName()
            holder.tvBlessLv.text = "LV." + item.level
        }
        holder.tvUserName.text = item.name
        // The image URL is kept in the view's tag, so a recycled holder that already shows the
        // same image skips the reload.
        if (holder.ivUserIcon.tag != item.image) {
            holder.ivUserIcon.tag = item.image
            ImageLoader.loadWithErrorResId(holder.ivUserIcon.context, item.image, holder.ivUserIcon, R.mipmap.default_head)
        }

        holder.ivUserIcon.setOnClickListener {
            if (item.is_special) {
                if (item.relation.type == RelationshipStaticType.TYPE_CAT_GUARD) {
                    val dialog = OwnGuardDialogFragment.findDialog(holder.itemView.context, UserInfoHelperV2.findFullUserInfoBack(item.user_id))
                    dialog.show()
                } else {
                    val dialog = GuardNormalDialogFragment.findDialog(holder.itemView.context)
                    dialog.show()
                }
            } else {
                // Show the relationship details
                val helper = RelationshipDetailDialogFragment.findDialog(holder.contentView.context)
                helper.relationship = item.relation
                // room_id must be a decimal integer string. Otherwise parseInt throws
                // NumberFormatException when the avatar is tapped.
                helper.roomId = Integer.parseInt(item.room_id)
                helper.isSpecial = item.is_special.toString()
                helper.isOnMic = item.is_on_mic
                helper.micIndex = item.mic_index
                helper.type = item.relation.type
                helper.show(item.user_id)
            }
        }

        // The config colours are strings passed to Color.parseColor, which throws
        // IllegalArgumentException on text it cannot parse.
        if (relationshipListConfig != null) {
            if (item.is_special) {
                RelationshipUtils.setBackground(holder.ltvSpecialTitle, relationshipListConfig.lv_color)
                holder.ltvSpecialTitle.setTextColor(Color.parseColor(relationshipListConfig.title_color))
            } else {
                RelationshipUtils.setTitleBackground(holder.ltvLabel, relationshipListConfig.title_color)
                RelationshipUtils.setBackground(holder.llTextLv, relationshipListConfig.lv_color)
            }
            // This uses the same tag check as the avatar, keyed on the background image.
            if (holder.livBg.tag != relationshipListConfig.background_image) {
                holder.livBg.tag = relationshipListConfig.background_image
                EffectsManager.setRelationshipBackground(relationshipListConfig.background_image, holder.livBg)
            }
            RelationshipUtils.setSemitransparentBackground(holder.viewSemitransparent, relationshipListConfig.day_color)
            holder.tvBlessValueGuard.setTextColor(Color.parseColor(relationshipListConfig.day_color))
            // A config without user_name_color falls back to #404258.
            holder.tvUserName.setTextColor(Color.parseColor(relationshipListConfig.user_name_color ?: "#404258"))

        } else {
            // When there is no config for this type, a manifest refresh is started and this bind
            // sets no colours or background. The holder therefore keeps the ones from its previous
            // binding.
            EffectsManager.RefreshRelationshipManiFest()
        }

        // Days get the suffix 天, so 12 is shown as "12 天".
        holder.tvBlessValueGuard.text = item.days.toString() + " 天"
        if (item.is_special) {
            holder.tvBlessLv.visibility = View.GONE
        } else {
            holder.tvBlessLv.visibility = View.VISIBLE
            holder.tvBlessLv.text = "LV." + item.level
        }

        holder.tvBlessValue.setRingDecorate(item.keepsake_type)

    }

    /**
     * An empty list gives 0 and a single page gives exactly items.size. Otherwise the cycle is
     * repeated RELATIONSHIP_LOOP_PAGE_COUNT times, so a cycle length of 6 yields 96 positions.
     */
    override fun getItemCount(): Int {
        val sourceSize = items.size
        if (sourceSize <= 0) return 0
        val pageCount = RelationshipPagerMath.pageCount(sourceSize)
        return if (pageCount <= 1) sourceSize else RelationshipPagerMath.cycleLength(sourceSize) * RELATIONSHIP_LOOP_PAGE_COUNT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShieldVH {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_intimacies_personal_item, parent, false)
        // Before the parent is measured its width is 0, so the width from the inflated layout is
        // kept. Once the parent is measured, the width is computed from the parent width and a
        // 2.5dp gap converted to pixels.
        if (parent.measuredWidth > 0) {
            view.layoutParams.width = RelationshipPagerMath.itemWidth(parent.measuredWidth, ScreenUtils.dpToPx(2.5f))
        }
        return ShieldVH(view)
    }

    companion object {
        /**
         * This is how many times the padded cycle is repeated when there is more than one page.
         */
        private const val RELATIONSHIP_LOOP_PAGE_COUNT = 16
    }

    /**
     * Looks up the card's views once per holder. Each cast throws if the view with that id in the
     * layout is of another type.
     */
    inner class ShieldVH(val contentView: View) : RecyclerView.ViewHolder(contentView) {
        val ltvLabel: TextView = contentView.findViewById<View>(R.id.ltv_label) as TextView
        val livBg: ImageView = contentView.findViewById<View>(R.id.liv_bg) as ImageView
        val ivUserIcon: ImageView = contentView.findViewById<View>(R.id.iv_user_icon) as ImageView
        val tvBlessValue: RelationshipDecorView = contentView.findViewById<View>(R.id.tv_bless_value) as RelationshipDecorView
        val tvUserName: TextView = contentView.findViewById<View>(R.id.tv_user_name) as TextView
        val tvIntimaciesToken: ImageView = contentView.findViewById<View>(R.id.tv_intimacies_token) as ImageView
        val tvBlessLv: TextView = contentView.findViewById<View>(R.id.tv_bless_lv) as TextView
        val tvBlessValueGuard: TextView = contentView.findViewById<View>(R.id.tv_bless_value_guard) as TextView
        val llTextLv: View = contentView.findViewById<View>(R.id.ll_text_lv)
        val viewSemitransparent: View = contentView.findViewById<View>(R.id.view_semitransparent)
        val ltvSpecialTitle: TextView = contentView.findViewById<View>(R.id.ltv_special_title) as TextView
    }
}
