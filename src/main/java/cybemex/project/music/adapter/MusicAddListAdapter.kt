/*
 * Binds songs into item_music_list_add rows and marks each one that is already present in the
 * musicList given at construction.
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

class MusicAddListAdapter(private val musicList: List<MusicInfo>?) : BaseQuickAdapter<MusicInfo, QuickViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_music_list_add, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: MusicInfo?) {
        // A null item leaves the row as it was last bound.
        item?.let {
            PicassoUtils.loadThumbnail(context, item.img, holder.getView<ImageView>(R.id.iv_music_img), R.mipmap.ico_fm_default_music)
            holder.setText(R.id.tv_music_name, item.song_name)
            // The file size is formatted with the app context from Environment and followed by the
            // duration from FileToolKit.
            holder.setText(R.id.tv_music_size, "${Formatter.formatFileSize(Environment.app, item.filesize)} — ${FileToolKit.formatDuration(item.timelength)}")
            holder.setText(R.id.tv_music_singer, item.author_name)

            // With a null musicList neither visibility is set, so the layout defaults or the
            // recycled row's values stay.
            musicList?.also {
                // Presence is decided by play_url alone. With musicList urls a and b, an item
                // whose url is b shows the already-added label and hides the add icon. The url
                // list is rebuilt on each bind.
                if (it.map { m -> m.play_url }.contains(item.play_url)) {
                    holder.setVisible(R.id.already_add_tv, true)
                    holder.setVisible(R.id.music_add_iv, false)
                } else {
                    holder.setVisible(R.id.already_add_tv, false)
                    holder.setVisible(R.id.music_add_iv, true)
                }
            }
        }
    }
}
