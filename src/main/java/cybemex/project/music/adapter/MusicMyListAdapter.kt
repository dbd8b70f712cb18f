/*
 * Binds playlist rows from MusicListInfo: name, formatted song count, cover image and an
 * added-state hint. plist_id 1000 always gets the favorite cover, and every other list uses its
 * own imageRes.
 */
package cybemex.project.music.adapter

import android.content.Context
import android.view.ViewGroup

import com.R
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import cybemex.project.common.utils.MessageUtils
import cybemex.project.music.entity.MusicListInfo

class MusicMyListAdapter : BaseQuickAdapter<MusicListInfo, QuickViewHolder>() {
    /**
     * Read at bind time for every row, so a change shows only after the rows are rebound.
     */
    var arrowVisible = true

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: MusicListInfo?) {
        if (item == null) return
        holder.setText(R.id.song_list_name_tv, item.name)
        holder.setText(R.id.song_count_tv, MessageUtils.getString(R.string.str_music_list_count, item.count))
        if (item.plist_id == 1000) {
            holder.setImageResource(R.id.song_list_cover_iv, R.drawable.ic_my_favorite_music)
        } else {
            holder.setImageResource(R.id.song_list_cover_iv, item.imageRes)
        }
        holder.setVisible(R.id.arrow, arrowVisible)
        // 设置已添加提示
        val tipText = if (item.addedNum == 1) {
            context.getString(R.string.str_added)
        } else if (item.addedNum > 1) {
            MessageUtils.getString(R.string.str_added_num, item.addedNum)
        } else {
            ""
        }
        holder.setVisible(R.id.add_state_tv, item.addedNum > 0)
        holder.setText(R.id.add_state_tv, tipText)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_my_song_item, parent)
    }
}
