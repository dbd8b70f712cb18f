/*
 * Binds each song entry to a list row: song and author text, a favourite icon, a play or pause
 * action icon, an optional drag handle and a thumbnail. Every bind sets all icons and reattaches
 * all click and touch listeners, because recycled rows would otherwise keep a previous song's
 * state. The action icon first checks the global play manager. If it reports playing, every row
 * shows the play icon; otherwise only the row whose _id equals the locally tracked current song
 * shows pause. dragMode is fixed at construction and applies to all rows.
 */
package cybemex.project.voice.dj.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import cybemex.project.voice.dj.model.DiscoMusicSocketResult
import cybemex.project.voice.dj.viewmodel.DiscoMusicLocal
import cybemex.project.voice.dj.viewmodel.DiscoMusicPlayManger
import unnamed.DragStartFunction
import unnamed.DiscoMusicItemClickListener
import unnamed.TouchListenerAdapter

/**
 * @param dragMode 0：歌单不可拖拽 1：可拖拽
 */
class DiscoMusicAdapter(val dragMode: Int) : BaseQuickAdapter<DiscoMusicSocketResult.Docs, QuickViewHolder>() {

    @JvmField
    var callback: ((RecyclerView.ViewHolder) -> Any?)? = null

    companion object {
        const val ITEM_TYPE = 0
    }


    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: DiscoMusicSocketResult.Docs?) {
        // A null item binds nothing, so a recycled row keeps whatever it showed before.
        item?.let { docs ->
            //设置歌曲名称及歌手
            holder.setText(R.id.tv_music_name, docs.song_name)
            holder.setText(R.id.tv_music_size, docs.author_name)
            //点击收藏按钮
            holder.getView<View>(R.id.iv_add).setOnClickListener(DiscoMusicItemClickListener(docs, this, holder))
            //显示图标状态
            if (docs.collection) {
                holder.setImageResource(R.id.iv_add, R.drawable.ic_music_collection)
            } else {
                holder.setImageResource(R.id.iv_add, R.drawable.ic_music_cancel_collection)
            }

            // `== true` treats a missing manager or null state as not playing, so control falls
            // through to the id comparison below.
            if (DiscoMusicPlayManger.getInstance()?.musicPlaying == true) {
                holder.setImageResource(R.id.iv_action, R.mipmap.ico_fm_play)
                holder.getView<View>(R.id.iv_music_container).setOnClickListener(DiscoMusicItemClickListener(this, holder, docs, 1))
            } else {
                //根据播放状态及是否是同一首歌曲，显示對应状态
                val id = docs._id
                val playingId = DiscoMusicLocal.getInstance()?.currentlyPlaying?.value?._id
                // TextUtils.equals also returns true when both ids are null, so a song without _id
                // shows pause while no current song id is known.
                if (TextUtils.equals(id, playingId)) {
                    holder.setImageResource(R.id.iv_action, R.mipmap.ico_fm_pause)
                    holder.getView<View>(R.id.iv_music_container).setOnClickListener(DiscoMusicItemClickListener(holder, docs, this))
                } else {
                    holder.setImageResource(R.id.iv_action, R.mipmap.ico_fm_play)
                    holder.getView<View>(R.id.iv_music_container).setOnClickListener(DiscoMusicItemClickListener(this, holder, docs, 3))
                }
            }
            //判断歌单是否可以拖拽
            var mDragHandleView = holder.getView<View>(R.id.iv_drag)
            // Only 0 hides the handle; any other value, such as 1 or 2, shows it and attaches the
            // touch listener.
            if (dragMode == 0) {
                mDragHandleView.visibility = View.GONE
            } else {
                mDragHandleView.visibility = View.VISIBLE
                val listener = TouchListenerAdapter(0, this, holder)
                mDragHandleView.setOnTouchListener(listener)
            }
            //图片请求显示
            PicassoUtils.loadThumbnail(context, docs.img, holder.getView<ImageView>(R.id.iv_music_img), R.mipmap.ico_fm_default_music)
        }
    }


    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        // viewType is ignored; every row inflates the same layout.
        return QuickViewHolder(R.layout.item_disco_music_item, parent)
    }

}
