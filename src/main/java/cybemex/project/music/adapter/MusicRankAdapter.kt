/*
 * Shows a list of songs as rows in a RecyclerView, and each row's layout depends on whether the
 * play context says a song can be played. onCreateViewHolder inflates a row, and the view holder
 * finds its child views once and attaches the delete listener. onBindViewHolder then sets the
 * text, thumbnail, visibility and action listener for each position. In playable mode the action
 * button follows the song's MusicState; otherwise playback controls are hidden and only the add
 * button is shown.
 */
package cybemex.project.music.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils

import kotlinx.coroutines.ExperimentalCoroutinesApi

import cybemex.project.common.engine.context.IMusicPlayContext
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.musiccompany.concrete.MusicState

import unnamed.AdapterClickListener
import unnamed.ClickDispatcher4
import unnamed.CommonHelper
import unnamed.MusicPlayClickListener

@ExperimentalCoroutinesApi
class MusicRankAdapter(var musicList: List<*>, val playContext: IMusicPlayContext) :
    RecyclerView.Adapter<MusicRankAdapter.MusicRankViewHolder>() {

    val dragEnabled: Boolean? = true

    override fun getItemCount(): Int = musicList.size

    override fun onBindViewHolder(holder: MusicRankViewHolder, position: Int) {
        // Every element must be a MusicInfo; any other element throws ClassCastException during
        // binding.
        val info = musicList[position] as MusicInfo
        val viewContext = playContext
        // The mode is checked again on every bind, so rows bound later reflect the context's
        // current playability.
        if (viewContext.canPlaySong()) {
            val daoHelper = MusicAdapterItemHelper.daoHelperLazy
            val musicPlayer = viewContext.getMusicPlayer()
            holder.tvName.text = info.song_name
            // The colour must be reset because holders are recycled, and the playing state or the
            // other branch may have left the highlight colour.
            holder.tvName.setTextColor(Color.WHITE)
            // Size and formatted duration share one text view, joined by a dash.
            val sizeDes = "${info.getSizeDes()} — ${info.getFormatTime()}"
            holder.tvSize.text = sizeDes
            holder.tvAuthor.text = info.author_name
            PicassoUtils.loadThumbnail(
                    holder.ivHead.context, info.img, holder.ivHead, R.mipmap.ico_fm_default_music
            )
            // Every visibility is set explicitly because a recycled holder may last have been
            // bound in the other branch.
            holder.btnAction.visibility = View.VISIBLE
            holder.tvSize.visibility = View.VISIBLE
            holder.btnDelete.visibility = View.VISIBLE //播放模式下全部都可以删除
            holder.ivDrag.visibility = View.VISIBLE
            holder.ivAdd.visibility = View.GONE
            // Only a playing song gets the pause icon. A paused song and any other state both show
            // the play icon but get different listeners, and only the last one receives the
            // position.
            when (info.state) {
                MusicState.statePlayIng -> {
                    holder.tvName.setTextColor(ContextCompat.getColor(holder.tvName.context, R.color.color_9D84FF))
                    holder.btnAction.setImageResource(R.mipmap.ico_fm_pause)
                    holder.btnAction.setOnClickListener(MusicPlayClickListener(musicPlayer, info, 1))
                }
                MusicState.statePlayPause -> {
                    holder.btnAction.setImageResource(R.mipmap.ico_fm_play)
                    holder.btnAction.setOnClickListener(MusicPlayClickListener(musicPlayer, info, 0))
                }
                else -> {
                    holder.btnAction.setImageResource(R.mipmap.ico_fm_play)
                    holder.btnAction.setOnClickListener(AdapterClickListener(musicPlayer, info, position, 8))
                }
            }
        } else {
            val daoHelper = MusicAdapterItemHelper.daoHelperLazy
            holder.btnAction.visibility = View.GONE
            holder.tvName.text = info.song_name
            // Rows that cannot be played always use the highlight colour and never show the action
            // button.
            holder.tvName.setTextColor(ContextCompat.getColor(holder.tvName.context, R.color.color_9D84FF))
            holder.tvSize.visibility = View.GONE
            holder.tvAuthor.text = info.author_name
            PicassoUtils.loadThumbnail(
                    holder.ivHead.context, info.img, holder.ivHead, R.mipmap.ico_fm_default_music
            )
            holder.btnDelete.visibility = View.GONE
            holder.ivDrag.visibility = View.GONE
            holder.ivAdd.visibility = View.VISIBLE
            // The add listener is set on every bind because it needs this row's song.
            holder.ivAdd.setOnClickListener(ClickDispatcher4(16, holder, info))
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicRankViewHolder {
        val inflater = CommonHelper.inflaterFor(parent, "parent")
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        val view = inflater.inflate(R.layout.layout_music_rank_item, parent, false)
        return MusicRankViewHolder(view)
    }

    inner class MusicRankViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Views are looked up once per holder and reused on every bind.
         */
        val ivHead: ImageView = itemView.findViewById<ImageView>(R.id.iv_music_img)
        val tvName: TextView = itemView.findViewById<TextView>(R.id.tv_music_name)
        val tvSize: TextView = itemView.findViewById<TextView>(R.id.tv_music_size)
        val tvAuthor: TextView = itemView.findViewById<TextView>(R.id.tv_music_singer)
        val btnAction: ImageView = itemView.findViewById<ImageView>(R.id.iv_action)
        val btnDelete: ImageView = itemView.findViewById<ImageView>(R.id.btn_delete)
        val ivDrag: ImageView = itemView.findViewById<ImageView>(R.id.iv_drag)
        val ivAdd: ImageView = itemView.findViewById<ImageView>(R.id.iv_add)

        init {
            // This sets only the starting visibility; both bind branches overwrite ivDrag
            // afterwards.
            when (dragEnabled) {
                true -> ivDrag.visibility = View.VISIBLE
                else -> ivDrag.visibility = View.GONE
            }
            // The delete listener is set once per holder rather than per bind, and it receives the
            // holder and adapter instead of a song.
            btnDelete.setOnClickListener(ClickDispatcher4(19, this, this@MusicRankAdapter))
        }
    }

    companion object {
        const val viewType = 0
    }
}
