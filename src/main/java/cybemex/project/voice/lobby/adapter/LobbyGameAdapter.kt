/*
 * Binds a list of mini-game stats into rows showing the icon, name, win percentage and games
 * played. Each item is cast to UserInfoResult.MiniGameDatasPopItem at bind time, and the nested VH
 * caches the four row views once per inflated row.
 */
package cybemex.project.voice.lobby.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils

import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.utils.MessageUtils

/**
 * gameItems is untyped, so a list holding any other element type fails with a ClassCastException
 * in onBindViewHolder.
 */
class LobbyGameAdapter(val gameItems: List<*>) : RecyclerView.Adapter<LobbyGameAdapter.VH>() {
    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = gameItems[position] as UserInfoResult.MiniGameDatasPopItem
        val ctx = holder.getIcon().context
        val iconUrl = item.icon
        PicassoUtils.loadPlaceholderView(holder.getIcon(), iconUrl, R.mipmap.ico_personal_info_mini_game_default)
        holder.getName().text = item.name

        // A zero total shows 0% directly, which avoids a float division by zero.
        if (item.count.total == 0) {
            holder.getWinRate().text = "0%"
        } else {
            item.count.run {
                // The rate is truncated, not rounded: win 3 of total 8 gives 0.375 * 100 = 37.5,
                // shown as 37%.
                holder.getWinRate().text = "${(win / total.toFloat() * 100).toInt()}%"
            }
        }
        holder.getTotal().text = MessageUtils.getString(R.string.str_mini_game_len, item.count.total)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // The row is inflated with attachToRoot false, since RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_lobby_mini_game, parent, false)
        val holder = VH(view)
        return holder
    }

    override fun getItemCount(): Int {
        return gameItems.size
    }

    class VH(view: View) : RecyclerView.ViewHolder(view) {
        private val ivGameIcon = itemView.findViewById<ImageView>(R.id.iv_game_icon)
        private val tvGameName = itemView.findViewById<TextView>(R.id.tv_game_name)
        private val tvGameWinRate = itemView.findViewById<TextView>(R.id.tv_game_win_rate)
        private val tvGameTotal = itemView.findViewById<TextView>(R.id.tv_game_total_len)

        fun getIcon(): ImageView {
            return ivGameIcon
        }

        fun getName(): TextView {
            return tvGameName
        }

        fun getTotal(): TextView {
            return tvGameTotal
        }

        fun getWinRate(): TextView {
            return tvGameWinRate
        }
    }
}
