/*
 * Binds one user's gift-wall items, setting on each cell an icon, a name, a count or dimmed
 * placeholder, a background level, a tag badge, a rebate marker and a rank badge. A bgLevel of -1
 * marks an empty slot: it gets the null background and only the empty label, and cannot be tapped.
 * Every other level opens GiftWallItemDialog with the adapter's title. items is a public field; a
 * null list gives an item count of zero.
 */
package cybemex.project.common.exhibition.gift.wall.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PLog

import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.exhibition.gift.wall.GiftWallItemDialog
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector

/**
 * A null entry in items skips binding, leaving the reused holder's views as they were.
 */
class GiftWallAdapter(@JvmField var items: List<UserInfoResult.GiftItem?>?, var title: String) : RecyclerView.Adapter<GiftWallAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        items?.let {
            val item = it[position]
            item?.let {
                EffectsManager.FillGiftImageView(item.type, item.image, holder.icon)
                // A null or empty name falls back to the type name from EffectsManager.
                if (it.name?.isNotEmpty() == true) {
                    holder.name.setText(item.name)
                } else {
                    holder.name.setText(EffectsManager.GetSupportTypeName(
                            item.type, item.name))
                }
                // showNumber chooses between the real number shown with a fully opaque icon and
                // the text label with the icon at 0.3 alpha.
                if (item.showNumber()) {
                    holder.count.visibility = View.VISIBLE
                    holder.text.visibility = View.GONE
                    holder.count.setText(item.realNumber)
                    holder.icon.alpha = 1f
                } else {
                    holder.count.visibility = View.GONE
                    holder.text.visibility = View.VISIBLE
                    holder.icon.alpha = 0.3f
                }
                // Levels 0 to 6 each pick a background; any other value except -1 leaves the
                // holder's previous background image.
                when (it.bgLevel) {
                    -1 -> {
                        holder.bg.setImageResource(R.drawable.icon_gift_wall_item_bg_null)
                        holder.empty.visibility = View.VISIBLE
                        holder.count.visibility = View.GONE
                        holder.text.visibility = View.GONE
                        holder.name.visibility = View.GONE
                    }
                    0 -> {
                        holder.bg.setImageResource(R.drawable.icon_gift_wall_item_bg_0)
                    }
                    1 -> {
                        holder.bg.setImageResource(R.drawable.icon_gift_wall_item_bg_1)
                    }
                    2 -> {
                        holder.bg.setImageResource(R.drawable.icon_gift_wall_item_bg_2)
                    }
                    3 -> {
                        holder.bg.setImageResource(R.drawable.icon_gift_wall_item_bg_3)
                    }
                    4 -> {
                        holder.bg.setImageResource(R.drawable.icon_gift_wall_item_bg_4)
                    }
                    5 -> {
                        holder.bg.setImageResource(R.drawable.icon_gift_wall_item_bg_5)
                    }
                    6 -> {
                        holder.bg.setImageResource(R.drawable.icon_gift_wall_item_bg_6)
                    }
                }
                // Restores name and hides the empty label, since a reused holder may last have
                // shown an empty slot.
                if (it.bgLevel != -1) {
                    holder.name.visibility = View.VISIBLE
                    holder.empty.visibility = View.GONE
                    // The protected click listener opens the item's dialog.
                    holder.bg.setOnClickListenerWithProtector {
                        PLog.i("GiftWallAdapter", "title = " + title + " size: " + items?.size)
                        // The item's card; title holds the wall owner's user id.
                        GiftWallItemDialog(holder.bg.context, item, title).show()
                    }
                } else {
                    // Clears the listener so an empty slot on a reused holder does not still open
                    // a dialog.
                    holder.bg.setOnClickListener(null)
                }
                // Tag 0 shows the ring badge and 1 the relationship badge; any other tag hides the
                // badge.
                when (item.tag) {
                    0 -> {
                        holder.type.visibility = View.VISIBLE
                        holder.type.setBackgroundResource(R.drawable.drawable_gift_wall_item_ring_bg)
                        holder.type.setText(R.string.str_room_marriage_ring)
                    }
                    1 -> {
                        holder.type.visibility = View.VISIBLE
                        holder.type.setBackgroundResource(R.drawable.drawable_gift_wall_item_relation_bg)
                        holder.type.setText(R.string.str_relationship_token)
                    }
                    else -> {
                        holder.type.visibility = View.GONE
                    }
                }

                // Only whether rebate is null matters here; its value is not shown.
                if (item.rebate == null) {
                    holder.rebate.visibility = View.GONE
                } else {
                    holder.rebate.visibility = View.VISIBLE
                }
                // Inside this block, it refers to the rank, not the item.
                item.rank?.let {
                    // my_index is zero-based and the label is one-based: 0, 1 and 2 get their own
                    // backgrounds and colours labelled 1 to 3, -1 hides the badge, and any other
                    // value uses score_3, e.g. my_index 7 shows rank 8.
                    when (item.rank?.my_index) {
                        0 -> {
                            holder.rank.visibility = View.VISIBLE
                            holder.rank.setBackgroundResource(R.drawable.icon_gift_wall_score_0)
                            holder.rank.setText(MessageUtils.getString(R.string.str_gift_wall_gift_rank, 1))
                            holder.rank.setTextColor(Color.parseColor("#FFE17B"))
                        }
                        1 -> {
                            holder.rank.visibility = View.VISIBLE
                            holder.rank.setBackgroundResource(R.drawable.icon_gift_wall_score_1)
                            holder.rank.setText(MessageUtils.getString(R.string.str_gift_wall_gift_rank, 2))
                            holder.rank.setTextColor(Color.parseColor("#C6DDF9"))

                        }
                        2 -> {
                            holder.rank.visibility = View.VISIBLE
                            holder.rank.setBackgroundResource(R.drawable.icon_gift_wall_score_2)
                            holder.rank.setText(MessageUtils.getString(R.string.str_gift_wall_gift_rank, 3))
                            holder.rank.setTextColor(Color.parseColor("#FFCCB0"))
                        }
                        -1 -> {
                            holder.rank.visibility = View.GONE
                        }
                        else -> {
                            holder.rank.visibility = View.VISIBLE
                            holder.rank.setBackgroundResource(R.drawable.icon_gift_wall_score_3)
                            holder.rank.setText(MessageUtils.getString(R.string.str_gift_wall_gift_rank, it.my_index + 1))
                            holder.rank.setTextColor(Color.parseColor("#FFFFFF"))
                        }
                    }
                } ?: let {
                    // An item without a rank hides the badge.
                    holder.rank.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates with the parent's context, unlike the card adapter.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_gift_wall_item, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val bg: ImageView = view.findViewById(R.id.bg)
        val icon: ImageView = view.findViewById(R.id.icon)
        val name: TextView = view.findViewById(R.id.name)
        val text: TextView = view.findViewById(R.id.text)
        val count: TextView = view.findViewById(R.id.count)
        val empty: TextView = view.findViewById(R.id.empty)
        val type: TextView = view.findViewById(R.id.type)
        val rank: TextView = view.findViewById(R.id.rank)
        val rebate: TextView = view.findViewById(R.id.rebate)
    }
}
