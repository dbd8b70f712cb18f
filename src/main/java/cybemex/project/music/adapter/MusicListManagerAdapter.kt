/*
 * Shows music items in a list whose rows carry a check icon. setList hands the list to the base
 * adapter's submitList, and onBindViewHolder fills each row from its MusicInfo. The check icon
 * follows item.checked alone, so code that flips an item's checked flag must have that row rebound
 * before the icon changes.
 */
package cybemex.project.music.adapter

import android.content.Context
import android.text.format.Formatter
import android.view.ViewGroup
import android.widget.ImageView

import com.R
import com.garteria.Environment
import com.garteria.FileToolKit
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import cybemex.project.music.daoentity.MusicInfo

class MusicListManagerAdapter : BaseQuickAdapter<MusicInfo, QuickViewHolder>() {
    /**
     * The screen's selection mode, flipped by a row tap or the left text.
     */
    var isSelected = false

    fun setList(list: List<MusicInfo>?) {
        submitList(list)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: MusicInfo?) {
        // A null item returns early, so the row keeps whatever its recycled view showed before.
        if (item == null) return
        PicassoUtils.loadThumbnail(context, item.img, holder.getView<ImageView>(R.id.iv_music_img), R.mipmap.ico_fm_default_music)
        holder.setText(R.id.tv_music_name, item.song_name)
        // Joins the formatted byte count and the formatted timelength with an em dash, so size and
        // duration share one text view.
        holder.setText(R.id.tv_music_size, Formatter.formatFileSize(Environment.app, item.filesize) + " — " + FileToolKit.formatDuration(item.timelength))
        holder.setText(R.id.tv_music_singer, item.author_name)
        if (item.checked) {
            holder.setImageResource(R.id.music_check_iv, R.drawable.ic_music_sel)
        } else {
            holder.setImageResource(R.id.music_check_iv, R.drawable.ic_music_nor)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_music_list_manager, parent)
    }
}
