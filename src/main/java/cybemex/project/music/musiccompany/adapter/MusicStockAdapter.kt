/*
 * Builds RecyclerView rows from the layout_music_item_stock layout. onCreateViewHolder inflates
 * each row, and MusicStockViewHolder looks up the row's image, text, download and progress views
 * once, so later binding can reuse those references instead of searching the view tree again.
 */
package cybemex.project.music.musiccompany.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PLog

import cybemex.project.common.view.RoundProgressBar

import unnamed.CommonHelper

class MusicStockAdapter : RecyclerView.Adapter<MusicStockAdapter.MusicStockViewHolder>() {
    /**
     * Every view is found by id on itemView, which is the same view passed in as contentView, so
     * both properties refer to one row.
     */
    class MusicStockViewHolder(val contentView: View) : RecyclerView.ViewHolder(contentView) {
        val ivHead: ImageView = itemView.findViewById(R.id.iv_music_img)
        val tvName: TextView = itemView.findViewById(R.id.tv_music_name)
        val tvSize: TextView = itemView.findViewById(R.id.tv_music_size)
        val tvAuthor: TextView = itemView.findViewById(R.id.tv_music_singer)
        val downloadPlay: ImageView = itemView.findViewById(R.id.download_and_post)
        val downloadAndPostSolo: ImageView = itemView.findViewById(R.id.download_and_post_solo)
        val downloadAndPostChorus: ImageView = itemView.findViewById(R.id.download_and_post_chorus)
        val progress: RoundProgressBar = itemView.findViewById(R.id.progress)

        init {
            // The maximum is set once per holder, so callers give progress on a 0 to 100 scale,
            // where 45 is 45 of 100.
            progress.setMax(100)
        }
    }

    override fun getItemCount(): Int {
        throw NullPointerException()
    }

    override fun onBindViewHolder(holder: MusicStockViewHolder, position: Int) {
        PLog.d(null, "onBindViewHolder called!")
        throw NullPointerException()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicStockViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself, and passing parent still
        // lets the root's layout params resolve against it.
        val contentView = CommonHelper.inflaterFor(parent, "parent").inflate(
            R.layout.layout_music_item_stock, parent, false
        )
        return MusicStockViewHolder(contentView)
    }
}
