/*
 * Lists levels, and only unlocked ones can be picked. selectedValue decides which row shows the
 * check mark. Tapping an unlocked row passes its value to onLevelSelected. The adapter never
 * changes selectedValue itself, so the caller must update it and rebind to move the check.
 */
package cybemex.project.hig.battle.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.cybemex.lib_tools.view.LImageView

class BattleLobbyLevelAdapter(
        var levels: List<Level>,
        var selectedValue: Int,
        val onLevelSelected: (Int) -> Unit
) : RecyclerView.Adapter<BattleLobbyLevelAdapter.VH>() {

    data class Level(val value: Int, val label: String, val locked: Boolean)

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvNum: TextView = itemView.findViewById(R.id.tv_level_num)
        val ivCheck: LImageView = itemView.findViewById(R.id.iv_level_check)
        val ivLock: LImageView = itemView.findViewById(R.id.iv_level_lock)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_battle_lobby_level, parent, false)
        return VH(view)
    }

    override fun getItemCount(): Int = levels.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val vh = holder
        val item = levels[position]

        val locked = item.locked
        // A locked level never appears selected, even when its value equals selectedValue.
        val selected = !locked && item.value == selectedValue

        vh.tvNum.text = item.label
        vh.itemView.isEnabled = !locked
        vh.itemView.isSelected = selected
        // Locked levels use the translucent white colour and unlocked ones full white.
        vh.tvNum.setTextColor(ContextCompat.getColor(vh.itemView.context, if (!locked) R.color.color_FFFFFF else R.color.color_99FFFFFF))
        vh.ivCheck.visibility = if (selected) View.VISIBLE else View.GONE
        vh.ivLock.visibility = if (locked) View.VISIBLE else View.GONE

        // Locked rows get a null listener, so taps do nothing and a listener left from a recycled
        // unlocked row is cleared.
        vh.itemView.setOnClickListener(
            if (locked) null else View.OnClickListener {
                onLevelSelected.invoke(item.value)
            }
        )
    }
}
