/*
 * Lists song entities with their upload status. Each row shows the name, the size with the
 * duration, the room, a formatted time and a progress bar, plus an action button whose label,
 * background and click handler follow the entity's MusicState. entities is lateinit and must be
 * assigned before the RecyclerView asks for the count. The button and long-press listeners are
 * replaced on every bind, so a recycled row never keeps the previous entity's handlers.
 */
package cybemex.project.music.musiccompany.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.FileToolKit
import com.garteria.PicassoUtils

import java.text.SimpleDateFormat
import java.util.Locale

import cybemex.project.common.utils.MessageUtils
import cybemex.project.music.daoentity.MusicDataEntity
import cybemex.project.music.musiccompany.concrete.MusicState

import unnamed.ClickDispatcher
import unnamed.CommonHelper
import unnamed.ItemLongClickListener
import unnamed.ViewClickDispatcher3

class MusicUploadAdapter : RecyclerView.Adapter<MusicUploadAdapter.MusicListViewHolder>() {
    /**
     * The order of this list sets the row positions, and idle rows pass that index to their click
     * handler.
     */
    lateinit var entities: ArrayList<MusicDataEntity>

    inner class MusicListViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView) {
        val contentView = contentView
        val ivHead: ImageView = contentView.findViewById(R.id.iv_music_img)
        val tvName: TextView = contentView.findViewById(R.id.tv_music_name)
        val tvSize: TextView = contentView.findViewById(R.id.tv_music_size)
        val tvRoomId: TextView = contentView.findViewById(R.id.tv_music_roomid)
        val btnAction: Button = contentView.findViewById(R.id.btn_action)
        val progress: ProgressBar = contentView.findViewById(R.id.progress_music_upload)
        val tvTime: TextView = contentView.findViewById(R.id.tv_time)

        init {
            // A maximum of 100 matches the percent label of the uploading state, so progress 40
            // fills 40 of 100 and the button reads 40%.
            progress.max = 100
        }
    }

    override fun getItemCount(): Int {
        return entities.size
    }

    override fun onBindViewHolder(holder: MusicListViewHolder, position: Int) {
        val viewHolder = holder
        val entity = entities[position] as MusicDataEntity
        val state = entity.state
        // States are checked as uploading, then waiting, then finished. Any other value falls
        // through to the last branch, which offers the upload button.
        if (state == MusicState.stateUploadIng) {
            val button = viewHolder.btnAction
            // The raw progress number gets a percent sign, so 37 reads "37%". The value is not
            // clamped here.
            button.text = "${entity.progress}%"
            button.setBackgroundResource(R.drawable.drawable_common_ba57f6_4dp)
            // The uploading and waiting branches both use handler code 21, which is given no
            // position or entity, unlike the idle branch.
            button.setOnClickListener(ViewClickDispatcher3(21))
        } else if (state == MusicState.stateUploadWait) {
            val button = viewHolder.btnAction
            button.text = MessageUtils.getString(R.string.str_music_upload_wait)
            button.setBackgroundResource(R.drawable.drawable_common_ba57f6_4dp)
            button.setOnClickListener(ViewClickDispatcher3(21))
        } else if (state == MusicState.stateUploadFinish) {
            val button = viewHolder.btnAction
            button.text = MessageUtils.getString(R.string.str_music_uploaded)
            // This branch clears the click listener, so a recycled button does nothing when tapped.
            button.setBackgroundResource(R.drawable.drawable_common_d3d3d3_8dp)
            button.setOnClickListener(null)
        } else {
            val button = viewHolder.btnAction
            button.text = MessageUtils.getString(R.string.str_music_upload_btn)
            button.setBackgroundResource(R.drawable.drawable_common_ba57f6_4dp)
            // Only this branch passes the position, code 19 and the entity, so this handler alone
            // learns which row and entity were tapped. The position is the one at bind time.
            button.setOnClickListener(ClickDispatcher(position, 19, entity))
        }
        viewHolder.tvName.text = entity.song_name
        // Joins the size text and the formatted duration with one space. timelength is converted
        // to Int before formatting.
        viewHolder.tvSize.text = entity.sizeDes() + " " + FileToolKit.formatDuration(entity.timelength.toInt())
        viewHolder.tvRoomId.text = MessageUtils.getString(R.string.str_music_record_room, entity.roomId)
        // A new formatter is built on each bind. Its pattern gives year-month-day, then hours on a
        // 24-hour clock and minutes, using the device's default locale.
        viewHolder.tvTime.text = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(entity.time)
        viewHolder.progress.progress = entity.progress
        PicassoUtils.loadPlaceholderView(viewHolder.ivHead, entity.img, R.mipmap.default_head)
        // Long-press dispatches code 4 with the holder and the entity. Because the listener is set
        // on each bind, it always carries the entity the row currently shows.
        viewHolder.contentView.setOnLongClickListener(ItemLongClickListener(4, viewHolder, entity))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicListViewHolder {
        val contentView = CommonHelper.inflaterFor(parent, "parent").inflate(
            R.layout.layout_music_item_ktv_upload, parent, false
        )
        return MusicListViewHolder(contentView)
    }
}
