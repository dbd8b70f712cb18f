/*
 * Renders the song queue. Each row shows the queue number, the song name, who booked it with their
 * seat status, and the peak/remove buttons. book_type picks the booker layout: "chorus" shows two
 * bookers with the lead in the main slot; "large_chorus" shows one booker plus the ivBigChoose
 * marker; any other value shows one booker. The list given to the constructor is kept and changed
 * in place by refresh. Seat text comes from VoiceRoomDataSourceManager, and button rights from
 * PositionHelper.
 */
package cybemex.project.music.musiccompany.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PLog
import com.garteria.PicassoUtils

import java.util.ArrayList

import cybemex.project.common.utils.MessageUtils
import cybemex.project.music.musiccompany.model.MusicOrderSong
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.PositionHelper

import unnamed.CommonHelper
import unnamed.LogStringUtils
import unnamed.MusicSongClickListener
import unnamed.ClickDispatcher4

class MusicSongOrderAdapter(val orderedSongs: ArrayList<MusicOrderSong>) : RecyclerView.Adapter<MusicSongOrderAdapter.SongOrderViewHolder>() {
    val TAG = "MusicSongOrderAdapter"

    init {
        LogStringUtils.debugLogWithInt(orderedSongs.size, "orderdSongsSize = ", TAG)
    }

    /**
     * datas must not be this adapter's own orderedSongs: clear would empty it before addAll copies
     * from it, leaving the queue empty.
     */
    fun refresh(datas: ArrayList<MusicOrderSong>) {
        this.orderedSongs.clear()
        this.orderedSongs.addAll(datas)
        PLog.d(TAG, "orderdSongsSize = ${orderedSongs.size}")
        // Rebinds every row with no item animations. This lets position-dependent parts, such as
        // the first-row button and the last-row divider, update together.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return orderedSongs.size
    }

    companion object {
        /**
         * Picks one of four texts. An unknown user or one with an empty id gets the no-room
         * string. A user on a seat gets the master string if that seat is the master seat, or the
         * seat-number string formatted with item.position otherwise. A user not on a seat gets the
         * no-seat string.
         */
        fun showSeatStatus(view: TextView, userId: String) {
            val item = VoiceRoomDataSourceManager.getInstance().findUserById(userId)
            if (item == null || TextUtils.isEmpty(item.id)) {
                view.text = MessageUtils.getString(R.string.str_music_song_no_room)
            } else {
                if (PositionHelper.isUpSeat(item.position)) {
                    if (PositionHelper.isMaster(item.position)) {
                        view.text = MessageUtils.getString(R.string.str_music_song_master)
                    } else {
                        view.text = MessageUtils.getString(R.string.str_music_song_seat_num, item.position)
                    }
                } else {
                    view.text = MessageUtils.getString(R.string.str_music_song_no_seat)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: SongOrderViewHolder, position: Int) {
        val song = orderedSongs[position]
        // Shows the song's own position field, not the adapter index, so the numbering comes from
        // the data.
        holder.tvSongPosition.text = "${song.position}."
        holder.tvSongName.text = song.songName.toString()
        if (TextUtils.equals(song.book_type, "chorus")) {
            holder.ivBigChoose.visibility = View.GONE
            holder.tvSongOrderStateTwo.visibility = View.VISIBLE
            holder.ivSongHeadTwo.visibility = View.VISIBLE
            val bookers = song.bookers
            // With fewer than two bookers, a chorus row falls back to the single-booker display
            // built from order, orderId and orderImg.
            if (bookers != null && bookers.size >= 2) {
                var big = bookers[0]
                var small = bookers[1]
                // The main slot goes to the booker typed "lead". If bookers[0] is not the lead,
                // the two swap, so when neither is marked lead, bookers[1] takes the main slot.
                if (!TextUtils.equals(big.type, "lead")) {
                    big = bookers[1]
                    small = bookers[0]
                }
                PicassoUtils.loadPlaceholderView(holder.ivSongHead, big.avatar, R.mipmap.default_head)
                PicassoUtils.loadPlaceholderView(holder.ivSongHeadTwo, small.avatar, R.mipmap.default_head)
                holder.tvSongOrderState?.let { showSeatStatus(it, big.user_id) }
                holder.tvSongOrderStateTwo?.let { showSeatStatus(it, small.user_id) }
                // Joins both names, e.g. "A" and "B" become "A& B".
                holder.tvSongOrder.text = big.name + "& " + small.name
            } else {
                // These must be hidden explicitly because the branch above made them visible and
                // the holder may be recycled.
                holder.tvSongOrderStateTwo.visibility = View.GONE
                holder.ivSongHeadTwo.visibility = View.GONE
                holder.tvSongOrder.text = song.order
                holder.tvSongOrderState?.let { showSeatStatus(it, song.orderId) }
                PicassoUtils.loadPlaceholderView(holder.ivSongHead, song.orderImg, R.mipmap.default_head)
            }
        } else if (TextUtils.equals(song.book_type, "large_chorus")) {
            holder.ivBigChoose.visibility = View.VISIBLE
            holder.tvSongOrderStateTwo.visibility = View.GONE
            holder.ivSongHeadTwo.visibility = View.GONE
            holder.tvSongOrder.text = song.order
            holder.tvSongOrderState?.let { showSeatStatus(it, song.orderId) }
            PicassoUtils.loadPlaceholderView(holder.ivSongHead, song.orderImg, R.mipmap.default_head)
        } else {
            holder.ivBigChoose.visibility = View.GONE
            holder.tvSongOrderStateTwo.visibility = View.GONE
            holder.ivSongHeadTwo.visibility = View.GONE
            holder.tvSongOrder.text = song.order
            holder.tvSongOrderState?.let { showSeatStatus(it, song.orderId) }
            PicassoUtils.loadPlaceholderView(holder.ivSongHead, song.orderImg, R.mipmap.default_head)
        }
        holder.btnSongRemove.setOnClickListener(MusicSongClickListener(song, 0))
        // Only the first row (position 0) gets the sing icon and a ClickDispatcher4 with the song
        // and holder. Every later row gets the move-to-top icon and MusicSongClickListener with 1.
        if (position <= 0) {
            holder.btnSongPeak.setBackgroundResource(R.drawable.ic_ktv_music_sing);
            holder.btnSongPeak.setOnClickListener(ClickDispatcher4(20, song, holder))
        } else {
            holder.btnSongPeak.setBackgroundResource(R.drawable.ic_ktv_music_item_top);
            holder.btnSongPeak.setOnClickListener(MusicSongClickListener(song, 1))
        }
        // Between them, the two checks set both buttons on every bind. The master sees peak and
        // remove on all rows. Others never see peak and see remove only on songs whose orderId is
        // their own.
        if (PositionHelper.isMaster()) {
            holder.btnSongPeak.visibility = View.VISIBLE;
            holder.btnSongRemove.visibility = View.VISIBLE;
        }
        if (!PositionHelper.isMaster()) {
            holder.btnSongPeak.visibility = View.INVISIBLE
            if (PositionHelper.isSelf(song.orderId)) {
                holder.btnSongRemove.visibility = View.VISIBLE
            } else {
                holder.btnSongRemove.visibility = View.INVISIBLE
            }
        }

        // The divider is hidden on the last row only. With 3 songs, rows 0 and 1 show it and row 2
        // does not.
        holder.lineV.visibility = if (position == orderedSongs.size - 1) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongOrderViewHolder {
        val rootView = CommonHelper.inflaterFor(parent, "parent").inflate(R.layout.layout_music_item_order_song, parent, false);
        return SongOrderViewHolder(rootView)
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter.
     */
    inner class SongOrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvSongPosition: TextView = itemView.findViewById(R.id.tv_order_song_number)
        val ivSongHead: ImageView = itemView.findViewById(R.id.iv_order_song_head)
        val ivSongHeadTwo: ImageView = itemView.findViewById(R.id.iv_order_song_head_two)
        val tvSongName: TextView = itemView.findViewById(R.id.tv_order_song_song_name)
        val tvSongOrder: TextView = itemView.findViewById(R.id.tv_order_song_order_name)
        val tvSongOrderState: TextView = itemView.findViewById(R.id.tv_order_song_seat_status)
        val tvSongOrderStateTwo: TextView = itemView.findViewById(R.id.tv_order_song_seat_status_two)
        val ivBigChoose: ImageView = itemView.findViewById(R.id.iv_big_choose)
        val btnSongPeak: Button = itemView.findViewById(R.id.btn_music_menu_peak)
        val btnSongRemove: Button = itemView.findViewById(R.id.btn_music_menu_remove)
        val lineV: View = itemView.findViewById(R.id.line_v)
    }

}
