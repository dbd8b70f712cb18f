/*
 * Lists the ordered MusicDataEntity songs, reusing MusicStockAdapter's holder and the stock item
 * layout. The current voice topic decides the row buttons. With open_ktv_chorus set, a row shows
 * separate solo and chorus buttons; otherwise it shows a single sing button. A long press on the
 * row content goes to ItemLongClickListener. orderedSongs is lateinit and must be assigned before
 * the adapter is attached.
 */
package cybemex.project.music.musiccompany.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils

import java.util.ArrayList

import cybemex.project.music.daoentity.MusicDataEntity
import cybemex.project.voice.manager.VoiceTopicManager

import unnamed.CommonHelper
import unnamed.ItemLongClickListener
import unnamed.MusicOrderSongClickListener
import unnamed.ClickDispatcher4

class MusicOrderedAdapter : RecyclerView.Adapter<MusicStockAdapter.MusicStockViewHolder>() {

    lateinit var orderedSongs: ArrayList<MusicDataEntity>

    override fun getItemCount(): Int {
        return orderedSongs.size
    }

    override fun onBindViewHolder(holder: MusicStockAdapter.MusicStockViewHolder, position: Int) {
        val data = this.orderedSongs[position]
        holder.tvName.text = data.song_name
        holder.tvSize.text = data.sizeDes();
        holder.tvAuthor.text = data.author_name
        PicassoUtils.loadPlaceholderView(holder.ivHead, data.img, R.mipmap.default_head)
        // The stock layout's progress view is hidden on every bind. Otherwise a recycled holder
        // could keep a visible one.
        holder.progress.visibility = View.GONE
        // The topic is read on each bind, not cached. Rows change layout only after they are
        // rebound, and a null topic takes the single-button branch.
        val topic = VoiceTopicManager.getInstance().topic
        if (topic != null && topic.open_ktv_chorus) {
            holder.downloadPlay.visibility = View.GONE
            holder.downloadAndPostSolo.visibility = View.VISIBLE
            holder.downloadAndPostChorus.visibility = View.VISIBLE
            // The solo button passes 0 to MusicOrderSongClickListener, and the single play button
            // below passes 1. The chorus button uses ClickDispatcher4 and also gets the holder.
            holder.downloadAndPostSolo.setOnClickListener(MusicOrderSongClickListener(data, 0))
            holder.downloadAndPostChorus.setOnClickListener(ClickDispatcher4(9, holder, data))
        } else {
            holder.downloadPlay.visibility = View.VISIBLE
            holder.downloadAndPostSolo.visibility = View.GONE
            holder.downloadAndPostChorus.visibility = View.GONE
            holder.downloadPlay.setImageResource(R.drawable.ico_music_sing)
            holder.downloadPlay.setOnClickListener(MusicOrderSongClickListener(data, 1))
        }
        holder.contentView.setOnLongClickListener(ItemLongClickListener(3, data, holder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicStockAdapter.MusicStockViewHolder {
        val rootView = CommonHelper.inflaterFor(parent, "parent").inflate(R.layout.layout_music_item_stock, parent, false)
        return MusicStockAdapter.MusicStockViewHolder(rootView)
    }

}
