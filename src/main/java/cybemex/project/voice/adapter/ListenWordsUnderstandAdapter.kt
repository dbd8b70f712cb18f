/*
 * Lists MusicDataEntity songs and picks each row's controls from the song's download state.
 * Binding maps the state to a show* helper that toggles four widgets: the single download or sing
 * button, the solo and chorus buttons, and the progress ring. Clicks go to MusicManager to order a
 * download, or to ItemDisplayer to sing, either directly or through the chorus dialog in the
 * companion. The current VoiceTopicManager topic, read at bind time, decides whether a finished
 * song offers solo and chorus buttons or a single sing button.
 */
package cybemex.project.voice.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.PicassoUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.common.view.RoundProgressBar
import cybemex.project.music.daoentity.MusicDataEntity
import cybemex.project.music.musiccompany.concrete.MusicManager
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.music.musiccompany.dialog.KtvChorusDialog
import cybemex.project.music.musiccompany.item.ItemDisplayer
import cybemex.project.voice.manager.VoiceTopicManager

/**
 * The list may be null, which gives an empty adapter; it is held by reference, so changes to it
 * show only after the adapter is notified.
 */
class ListenWordsUnderstandAdapter(val list: ArrayList<MusicDataEntity>?) : RecyclerView.Adapter<ListenWordsUnderstandAdapter.VoicePopularViewHolder>() {

    /**
     * Returns the same list object the adapter reads, not a copy.
     */
    fun getData(): List<MusicDataEntity>? = list

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoicePopularViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_music_item_stock, parent, false)
        return VoicePopularViewHolder(view)
    }

    /**
     * With a null list the bean is null and the row is left as it is.
     */
    override fun onBindViewHolder(viewHolder: VoicePopularViewHolder, position: Int) {
        val bean = list?.get(position)
        bean?.let {
            // Finished and ranked songs get play controls, and none and failed get the download
            // button. Downloading, paused and waiting show only the progress ring.
            when (bean.state) {
                MusicState.getStateDownIng() -> showPause(viewHolder)
                MusicState.getStateDownPause() -> showContinue(viewHolder)
                MusicState.getStateDownFinish() -> showPlay(viewHolder, bean)
                MusicState.getStateDownRanked() -> showPlay(viewHolder, bean)
                MusicState.getStateDownNon() -> showOrder(viewHolder, bean, position, bean)
                MusicState.getStateDownFailed() -> showOrder(viewHolder, bean, position, bean)
                MusicState.getStateDownWait() -> showWait(viewHolder)
            }
            // Name, size, author, progress and cover are set for every state, after the state
            // helper has set the buttons.
            viewHolder.tvName.text = bean.song_name
            viewHolder.tvSize.text = bean.sizeDes()
            viewHolder.tvAuthor.text = bean.author_name
            // Progress is read against the max of 100 set when the holder is created.
            viewHolder.progress.progress = bean.progress
            PicassoUtils.loadThumbnail(viewHolder.ivHead.context, bean.img, viewHolder.ivHead, R.mipmap.ico_fm_default_music)
        }
    }

    inner class VoicePopularViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentView: View = itemView
        val ivHead: ImageView = itemView.findViewById(R.id.iv_music_img)
        val tvName: TextView = itemView.findViewById(R.id.tv_music_name)
        val tvSize: TextView = itemView.findViewById(R.id.tv_music_size)
        val tvAuthor: TextView = itemView.findViewById(R.id.tv_music_singer)
        val downloadPlay: ImageView = itemView.findViewById(R.id.download_and_post)
        val downloadAndPostSolo: ImageView = itemView.findViewById(R.id.download_and_post_solo)
        val downloadAndPostChorus: ImageView = itemView.findViewById(R.id.download_and_post_chorus)
        val progress: RoundProgressBar = itemView.findViewById(R.id.progress)

        /**
         * Text colors and the progress max are applied once per holder, not on each bind.
         */
        init {
            tvName.setTextColor(ContextCompat.getColor(tvName.context, R.color.color_ff333333))
            tvSize.setTextColor(ContextCompat.getColor(tvName.context, R.color.color_ff333333))
            tvAuthor.setTextColor(ContextCompat.getColor(tvName.context, R.color.color_ff333333))
            progress.max = 100
        }
    }

    /**
     * Shows only the download button; at both call sites, entity and bean are the same bean.
     */
    private fun showOrder(viewHolder: VoicePopularViewHolder, entity: MusicDataEntity, position: Int, bean: MusicDataEntity) {
        viewHolder.progress.visibility = View.GONE
        viewHolder.downloadAndPostSolo.visibility = View.GONE
        viewHolder.downloadAndPostChorus.visibility = View.GONE
        viewHolder.downloadPlay.visibility = View.VISIBLE
        viewHolder.downloadPlay.setImageResource(R.drawable.ico_music_download_0000)
        // The first tap puts in an empty listener, so later taps do not order the song again. A
        // working listener comes back only when the row is rebound through showOrder or showPlay.
        viewHolder.downloadPlay.setOnClickListener {
            // further clicks are ignored once the song is ordered
            viewHolder.downloadPlay.setOnClickListener { }
            // position is the adapter position from when the row was bound, captured by the
            // lambda.
            MusicManager.instance.orderSong(entity, position)
            ReportUtils.numberRecordingsAndDownloadsIsReported(bean.song_name, bean.id, bean.author_name)
        }
    }

    private fun showPlay(viewHolder: VoicePopularViewHolder, entity: MusicDataEntity) {
        viewHolder.progress.visibility = View.GONE
        val topic = VoiceTopicManager.getInstance().topic
        // A null topic counts as chorus off. With chorus on, the single button is hidden and solo
        // and chorus appear; with it off, the single button becomes a sing button.
        if (topic != null && topic.open_ktv_chorus) {
            viewHolder.downloadPlay.visibility = View.GONE
            viewHolder.downloadAndPostSolo.visibility = View.VISIBLE
            viewHolder.downloadAndPostChorus.visibility = View.VISIBLE
            // The solo button and the plain sing button make the same call,
            // ItemDisplayer.orderSong(entity).
            viewHolder.downloadAndPostSolo.setOnClickListener { ItemDisplayer.orderSong(entity) }
            viewHolder.downloadAndPostChorus.setOnClickListener { showChorusDialogClick(viewHolder, entity, it) }
        } else {
            viewHolder.downloadAndPostSolo.visibility = View.GONE
            viewHolder.downloadAndPostChorus.visibility = View.GONE
            viewHolder.downloadPlay.visibility = View.VISIBLE
            viewHolder.downloadPlay.setImageResource(R.drawable.ico_music_sing)
            viewHolder.downloadPlay.setOnClickListener { ItemDisplayer.orderSong(entity) }
        }
    }

    /**
     * showWait, showContinue and showPause set the same visibility: progress ring shown, all three
     * buttons gone.
     */
    private fun showWait(viewHolder: VoicePopularViewHolder) {
        viewHolder.progress.visibility = View.VISIBLE
        viewHolder.downloadPlay.visibility = View.GONE
        viewHolder.downloadAndPostSolo.visibility = View.GONE
        viewHolder.downloadAndPostChorus.visibility = View.GONE
    }

    private fun showContinue(viewHolder: VoicePopularViewHolder) {
        viewHolder.progress.visibility = View.VISIBLE
        viewHolder.downloadPlay.visibility = View.GONE
        viewHolder.downloadAndPostSolo.visibility = View.GONE
        viewHolder.downloadAndPostChorus.visibility = View.GONE
    }

    private fun showPause(viewHolder: VoicePopularViewHolder) {
        viewHolder.progress.visibility = View.VISIBLE
        viewHolder.downloadPlay.visibility = View.GONE
        viewHolder.downloadAndPostSolo.visibility = View.GONE
        viewHolder.downloadAndPostChorus.visibility = View.GONE
    }

    companion object {
        /** The chorus button opens the chorus dialog for the song (ClickDispatcher4 kind 10). */
        @JvmStatic
        fun showChorusDialogClick(viewHolder: VoicePopularViewHolder, entity: MusicDataEntity, view: View?) {
            // The dialog uses the row's context and is shown as soon as its listener is set.
            KtvChorusDialog(viewHolder.contentView.context).apply {
                // A null or empty partnerId means a plain order with the chosen option, skipped
                // when option is null. Any other partnerId books a large chorus with that partner
                // and the partners list.
                setConfirmClickListener { option, partnerId, partners ->
                    if (TextUtils.isEmpty(partnerId)) {
                        if (option != null) {
                            ItemDisplayer.orderSongTo(option, entity)
                        }
                    } else if (partnerId != null) {
                        ItemDisplayer.bookLargeChorus(entity, partnerId, partners)
                    }
                }
                show()
            }
        }
    }
}
