/*
 * Binds each MusicDataEntity row of a song list to the layout_music_item_stock layout, and lets
 * the entity's download state decide which controls the row shows. Downloading, paused and waiting
 * rows show only the round progress bar. Finished and ranked rows go through
 * bindSingOrChorusState, which reads the current voice topic's KTV chorus flag to choose between
 * one sing button and a solo and chorus pair. Rows that are not downloaded or whose download
 * failed go through bindDownloadState, which shows a download button. After the state branch,
 * name, size, singer, progress and thumbnail are set the same way for every row.
 */
package cybemex.project.music.musiccompany.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import cybemex.project.common.view.RoundProgressBar
import cybemex.project.music.daoentity.MusicDataEntity
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.voice.manager.VoiceTopicManager

import unnamed.ClickDispatcher4
import unnamed.MusicOrderSongClickListener
import unnamed.SwitchClickListener

/**
 * Creates one QuickViewHolder type and fills it with entity data on each bind.
 */
class MusicStockAdapterKt : BaseQuickAdapter<MusicDataEntity, QuickViewHolder>() {
    companion object {
        /** Read by MusicItemInvoker, which only loads this class. */
        const val stockMode = 0
    }

    /**
     * Looks up all seven child views on each bind, sets their visibility and click listeners by
     * state, then fills text, progress and image.
     */
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: MusicDataEntity?) {
        val viewHolder = holder
        // A null item is skipped, so the holder keeps whatever it last showed.
        item?.let { entity ->
            val iv = viewHolder.getView<ImageView>(R.id.iv_music_img)
            val progressBar = viewHolder.getView<RoundProgressBar>(R.id.progress)
            // Max is set again on each bind before progress is assigned below, so progress is read
            // against a scale of 100.
            progressBar.max = 100
            val play = viewHolder.getView<ImageView>(R.id.download_and_post)
            val tvName = viewHolder.getView<TextView>(R.id.tv_music_name)
            val size = viewHolder.getView<TextView>(R.id.tv_music_size)
            val tvDes = viewHolder.getView<TextView>(R.id.tv_music_singer)
            val solo = viewHolder.getView<ImageView>(R.id.download_and_post_solo)
            val chorus = viewHolder.getView<ImageView>(R.id.download_and_post_chorus)
            val state = entity.state

            // Three branches pairs share one outcome: stateDownFinish and stateDownRanked both
            // allow singing, and stateDownNon and stateDownFailed both offer a download.
            when (state) {
                // While a download is running, the ring is the only visible control, so the row
                // cannot be tapped to start or sing.
                MusicState.stateDownIng -> {
                    progressBar.setVisibility(View.VISIBLE)
                    play.setVisibility(View.GONE)
                    solo.setVisibility(View.GONE)
                    chorus.setVisibility(View.GONE)
                }
                MusicState.stateDownPause -> {
                    progressBar.setVisibility(View.VISIBLE)
                    play.setVisibility(View.GONE)
                    solo.setVisibility(View.GONE)
                    chorus.setVisibility(View.GONE)
                }
                MusicState.stateDownFinish -> {
                    bindSingOrChorusState(progressBar,play,solo,chorus,entity)
                }
                MusicState.stateDownRanked -> {
                    bindSingOrChorusState(progressBar,play,solo,chorus,entity)
                }
                MusicState.stateDownNon -> {
                    bindDownloadState(progressBar,solo,chorus,play,entity,viewHolder)
                }
                MusicState.stateDownFailed -> {
                    bindDownloadState(progressBar,solo,chorus,play,entity,viewHolder)
                }
                MusicState.stateDownWait -> {
                    progressBar.setVisibility(View.VISIBLE)
                    play.setVisibility(View.GONE)
                    solo.setVisibility(View.GONE)
                    chorus.setVisibility(View.GONE)
                }
            }
            // These fields are set whatever the download state is.
            tvName.text = entity.song_name
            size.text = entity.sizeDes()
            tvDes.text = entity.author_name
            val progress = entity.progress
            // Negative progress is shown as zero: -1 becomes 0, while 45 stays 45 on the ring's 0
            // to 100 scale.
            val text = if (progress > 0) progress else 0
            progressBar.progress = text
            val context = iv.context
            // The mipmap passed last is the default image given to PicassoUtils for this row.
            PicassoUtils.loadThumbnail(context, entity.img, iv, R.mipmap.ico_fm_default_music)
        }
    }

    /**
     * viewType is not checked, so every row inflates the same stock layout.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_music_item_stock, parent)
    }

    // Downloaded song: either a single sing button, or solo and chorus buttons when KTV chorus is open
    private fun bindSingOrChorusState(progressBar:RoundProgressBar,play:ImageView,solo:ImageView,chorus:ImageView,entity:MusicDataEntity):Unit{
        progressBar.setVisibility(View.GONE)
        // A missing topic or a null flag both count as off; only an explicit true shows the solo
        // and chorus pair.
        val ktvSwitch = VoiceTopicManager.getInstance().getTopic()?.open_ktv_chorus == true
        if (ktvSwitch) {
            play.setVisibility(View.GONE)
            solo.setVisibility(View.VISIBLE)
            chorus.setVisibility(View.VISIBLE)
            // The solo button and the single play button both use MusicOrderSongClickListener with
            // the same entity, but with different numeric arguments (4 here, 5 below).
            solo.setOnClickListener(MusicOrderSongClickListener(entity,4))
            chorus.setOnClickListener(ClickDispatcher4(21, chorus, entity))
        } else {
            solo.setVisibility(View.GONE)
            chorus.setVisibility(View.GONE)
            play.setVisibility(View.VISIBLE)
            play.setImageResource(R.drawable.ico_music_sing)
            play.setOnClickListener(MusicOrderSongClickListener(entity,5))
        }
    }

    /**
     * Hides the ring and the solo and chorus buttons, then turns the play button into a download
     * button whose listener also receives the holder.
     */
    private fun bindDownloadState(progressBar:RoundProgressBar,solo:ImageView,chorus:ImageView,play:ImageView,entity:MusicDataEntity,holder: QuickViewHolder):Unit{
        progressBar.setVisibility(View.GONE)
        solo.setVisibility(View.GONE)
        chorus.setVisibility(View.GONE)
        play.setVisibility(View.VISIBLE)
        play.setImageResource(R.drawable.ico_music_download)
        play.setOnClickListener(
                SwitchClickListener(play,
                        12,
                        entity,holder))
    }
}
