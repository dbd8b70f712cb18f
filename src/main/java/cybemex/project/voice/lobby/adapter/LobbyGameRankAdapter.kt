/*
 * Binds up to 20 recent mini-game records into rows with the game icon and name, the opponent's
 * head and name, and a relative last-played label. The game icon and name come from
 * LobbyDataStock, looked up by the record's type rather than read from the record itself. The
 * label is picked by comparing calendar fields of the current time and last_played_at, and the
 * nested VH caches the row views.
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

import java.util.Calendar
import java.util.Date

import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.HeadDecorView
import cybemex.project.voice.lobby.data.GameMiNiReecords
import cybemex.project.voice.lobby.data.LobbyDataStock

import unnamed.ClickDispatcher4

class LobbyGameRankAdapter(val gameItems: List<*>) : RecyclerView.Adapter<LobbyGameRankAdapter.VH>() {
    /**
     * Upper bound on the rows shown, enforced only in getItemCount.
     */
    val maxItems = 20
    override fun onBindViewHolder(holder: VH, position: Int) {
        val data = gameItems[position] as GameMiNiReecords.MiNiGameData
        val stringRank: String
        var icon = LobbyDataStock.getInstance().getIcon(data.type)

        val ctx = holder.getIcon2().context
        val iconUrl = icon.icon
        PicassoUtils.loadPlaceholderView(holder.getIcon2(), iconUrl, R.mipmap.ico_personal_info_mini_game_default)
        holder.getUserName().text = data.oppo.name
        holder.getHead().setUserHeadImageUrl(data.oppo.image)
        holder.getGameName().text = icon.name
        val now = Calendar.getInstance()
        now.time = Date(System.currentTimeMillis())
        val target = Calendar.getInstance()
        target.timeInMillis = data.last_played_at
        // Branches are tried in order. An earlier year, an earlier month, or a date more than
        // three days back gives the three-days text. The same day of month gives whole hours, or
        // the just-now text when the hour matches. Otherwise the text shows the day difference.
        // For example, with now on the 10th at 15:00, a game on the 10th at 12:00 gives 3 hours,
        // the 8th gives 2 days, and the 6th (10 > 6 + 3) gives the three-days text.
        when {
            now.get(Calendar.YEAR) > target.get(Calendar.YEAR) -> stringRank = MessageUtils.getString(R.string.string_online_3_days)
            now.get(Calendar.MONTH) > target.get(Calendar.MONTH) -> stringRank = MessageUtils.getString(R.string.string_online_3_days)
            now.get(Calendar.DATE) > target.get(Calendar.DATE) + 3 -> stringRank = MessageUtils.getString(R.string.string_online_3_days)
            now.get(Calendar.DATE) == target.get(Calendar.DATE) -> {
                if (now.get(Calendar.HOUR_OF_DAY) > target.get(Calendar.HOUR_OF_DAY)) {
                    stringRank = MessageUtils.getString(R.string.string_online_hours, now.get(Calendar.HOUR_OF_DAY) - target.get(Calendar.HOUR_OF_DAY))
                } else {
                    stringRank = MessageUtils.getString(R.string.string_online_just)
                }
            }
            else -> stringRank = MessageUtils.getString(R.string.string_online_days, now.get(Calendar.DATE) - target.get(Calendar.DATE))
        }
        holder.getRankWinRate().text = stringRank
        // Head clicks go to a ClickDispatcher4 built with 11, the holder and the bound record.
        holder.getHead().setOnClickListener(ClickDispatcher4(11, holder, data))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_lobby_mini_rank_game, parent, false)
        val holder = VH(view)
        return holder
    }

    override fun getItemCount(): Int {
        // With 35 records only the first 20 rows exist, while lists of 20 or fewer show every
        // record.
        if (gameItems.size <= maxItems) return gameItems.size
        return maxItems
    }

    class VH(view: View) : RecyclerView.ViewHolder(view) {
        private val ivGameIcon = itemView.findViewById<ImageView>(R.id.iv_game_icon)
        private val tvGameName = itemView.findViewById<TextView>(R.id.tv_game_name)
        /**
         * The tv_game_total_len view holds the last-played label, exposed as getRankWinRate.
         */
        private val tvGameWinRate = itemView.findViewById<TextView>(R.id.tv_game_total_len)
        private val ltvHead = itemView.findViewById<HeadDecorView>(R.id.iv_head)
        private val ltvName = itemView.findViewById<TextView>(R.id.tv_name)

        fun getIcon2(): ImageView {
            return ivGameIcon
        }

        fun getHead(): HeadDecorView {
            return ltvHead
        }

        fun getUserName(): TextView {
            return ltvName
        }

        fun getGameName(): TextView {
            return tvGameName
        }

        fun getRankWinRate(): TextView {
            return tvGameWinRate
        }
    }
}
