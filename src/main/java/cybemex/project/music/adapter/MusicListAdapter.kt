/*
 * Backs a RecyclerView of MusicInfo rows: refreshData swaps the contents of the shared musicList,
 * onCreateViewHolder inflates one item layout per holder, and onBindViewHolder resolves each
 * song's type before passing the row to MusicAdapterItemHelper.bindItem with the shared
 * SafeHandler. Construction also builds songRepository from the app's song database, and destroy
 * releases the handler.
 */
package cybemex.project.music.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R

import kotlinx.coroutines.ExperimentalCoroutinesApi

import cybemex.project.MainApplication
import cybemex.project.common.room.database.SongDataBase
import cybemex.project.common.utils.SafeHandler
import cybemex.project.common.view.RoundProgressBar
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.fragment.MusicListInfoFragment
import cybemex.project.music.musiccompany.api.MusicApiConstants
import cybemex.project.music.repository.SongRepository
import cybemex.project.music.viewmodel.MusicListViewModel

import unnamed.CommonHelper
import unnamed.LogStringUtils
import unnamed.MusicItemOptionsTouchListener

/**
 * MusicListAdapterNew 负责音乐列表的响应问题
 */
@ExperimentalCoroutinesApi
class MusicListAdapter(val musicList: ArrayList<MusicInfo>, var title: String?, private val musicType: MusicApiConstants.Companion.MusicType) : RecyclerView.Adapter<MusicListAdapter.MusicListViewHolderNew>() {

    /**
     * Read during each bind, so a listener assigned later reaches only rows bound after that.
     */
    var itemClickListener: View.OnClickListener? = null
    @JvmField
    val safeHandler = SafeHandler()
    /**
     * lateinit: reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var fragment: MusicListInfoFragment
    @JvmField
    var viewModel: MusicListViewModel? = null
    @JvmField
    val songRepository: SongRepository
    /**
     * Changes the constructor's list in place, so any holder of that list reference sees the new
     * contents; empty data leaves an empty list.
     */
    fun refreshData(data: List<MusicInfo>) {
        musicList.clear()
        musicList.addAll(data)
        notifyDataSetChanged()
        LogStringUtils.debugLogWithInt(data.size, "refresh data: ", "MusicListAdapterNew")
    }

    override fun getItemCount(): Int {
        return musicList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicListViewHolderNew {
        return MusicListViewHolderNew(CommonHelper.inflaterFor(parent, "parent").inflate(R.layout.layout_music_item_info, parent, false))
    }

    override fun onBindViewHolder(holder: MusicListViewHolderNew, position: Int) {
        // Any failure while binding is printed and swallowed, so a recycled holder may keep its
        // previous row's content.
        try {
            val musicInfo = musicList[position]
            // For TYPE_LIKE the song's own song_type is used; for other types musicType.type is
            // used, falling back to song_type when it is -1. Example: type 3 gives 3.
            val dataType = musicType.let {
                val result = when (it) {
                    MusicApiConstants.Companion.MusicType.TYPE_LIKE -> musicInfo.song_type
                    else -> musicType.type
                }
                if (result == -1) musicInfo.song_type else result
            }
            // Fills song_type only when it is -1, changing the list item so later binds see the
            // resolved value.
            if (musicInfo.song_type == -1) musicInfo.song_type = dataType
            holder.itemView.setOnClickListener(itemClickListener)
            MusicAdapterItemHelper.bindItem(holder = holder, musicInfo = musicInfo, position = position, fragmentTag = title, musicOnTouchListener = MusicItemOptionsTouchListener(this, holder, musicInfo), mHandler = safeHandler)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun destroy() {
        safeHandler.release()
    }

    /**
     * Runs at construction; when getDatabase returns null, the dao argument passed on is null.
     */
    init {
        val songDataBase = SongDataBase.getDatabase(MainApplication.getInstance())
        songRepository = SongRepository.getInstance(songDataBase?.songDao())
    }

    inner class MusicListViewHolderNew(val contentView: View) : RecyclerView.ViewHolder(contentView) {
        val ivHead: ImageView = itemView.findViewById(R.id.iv_music_img)
        val tvName: TextView = itemView.findViewById(R.id.tv_music_name)
        val tvSize: TextView = itemView.findViewById(R.id.tv_music_size)
        val tvAuthor: TextView = itemView.findViewById(R.id.tv_music_singer)
        val firstAction: ImageView = itemView.findViewById(R.id.download_and_post)
        val secondAction: ImageView = itemView.findViewById(R.id.add_and_setting)
        /**
         * The maximum of 100 is set once, when the holder is created, not on each bind.
         */
        val progress: RoundProgressBar = itemView.findViewById<RoundProgressBar>(R.id.progress).apply {
            max = 100
        }
        val ivEllipsis: ImageView = itemView.findViewById(R.id.iv_song_ellipsis)
        val ivStatusTag: TextView = itemView.findViewById(R.id.song_status_tag)
    }

}
