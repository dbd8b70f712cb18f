/*
 * Shows the room's booked songs in a RecyclerView and keeps that list current by re-reading it
 * from MusicCompanyDataSource whenever the voice server reports a song, seat, member or
 * room-restore event. The anonymous handler is registered with VoiceServerMessageHandler in
 * onCreateView and unregistered in onDestroyView, so refreshes reach the adapter only while the
 * view exists. Each refresh replaces the adapter's whole list rather than applying the event's
 * payload.
 */
package cybemex.project.voice.ktv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PLog

import java.util.ArrayList

import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.music.musiccompany.adapter.MusicSongOrderAdapter
import cybemex.project.music.musiccompany.concrete.MusicCompanyDataSource
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.handler.VoiceServerMessageHandler

class KTVMusicOrderedFragment : Fragment() {
    private val tag = "KTVMusicOrderedFragment"
    private var songRecyclerView: RecyclerView? = null
    /**
     * Created once per fragment instance with an empty list, so it outlives view recreation and is
     * simply re-attached to the new RecyclerView.
     */
    private val orderAdapter = MusicSongOrderAdapter(ArrayList())
    lateinit var contentView: View
    /**
     * Every override ignores its bean and triggers a full reload of the list.
     */
    private val observer = object : AbstractSocketMessageHandler() {
        override fun destroy() {
        }

        override fun handleBookSong(bean: VoiceMessageBean?) {
            refreshOrderedSongs()
        }

        override fun handlePeakSong(bean: VoiceMessageBean?) {
            refreshOrderedSongs()
        }

        override fun handleRemoveSong(bean: VoiceMessageBean?) {
            refreshOrderedSongs()
        }

        override fun handleStartSing(bean: VoiceMessageBean?) {
            // Only this override runs the base class handling before refreshing; the others
            // replace it entirely.
            super.handleStartSing(bean)
            refreshOrderedSongs()
        }

        override fun handleJoin(bean: VoiceMessageBean?) {
            refreshOrderedSongs()
        }

        override fun handleLeave(bean: VoiceMessageBean?) {
            refreshOrderedSongs()
        }

        override fun handleKickOut(bean: VoiceMessageBean?) {
            refreshOrderedSongs()
        }

        override fun handleRestoreRoom(bean: VoiceMessageBean?) {
            refreshOrderedSongs()
        }

        override fun handleDownSeat(bean: VoiceMessageBean?) {
            refreshOrderedSongs()
        }

        override fun handleUpSeat(bean: VoiceMessageBean?) {
            refreshOrderedSongs()
        }

        override fun handleForceSeat(bean: VoiceMessageBean?) {
            refreshOrderedSongs()
        }

    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        PLog.d(tag, "onCreateView")
        // contentView is lateinit, so touching it before onCreateView has run throws.
        contentView = inflater.inflate(R.layout.layout_music_fragment_ordered_ktv, container, false)
        songRecyclerView = contentView.findViewById<RecyclerView>(R.id.ktv_music_song_rv)
        // Paired with the unregister in onDestroyView; a recreated view registers the same
        // observer again after the previous view's unregister.
        VoiceServerMessageHandler.getInstance().registerUIHandler(observer)
        songRecyclerView?.layoutManager = WrapContentLinearLayoutManager(context)
        songRecyclerView?.adapter = orderAdapter
        // Initial fill, so the list appears without waiting for a server event.
        refreshOrderedSongs()
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(observer)
    }

    override fun onResume() {
        super.onResume()
        PLog.d(tag, "onResume")
    }


    /**
     * Reads the complete ordered list and hands it to the adapter in one step; only throwables of
     * type Error are caught, so exceptions from the data source still reach the caller.
     */
    fun refreshOrderedSongs() {
        try {
            val orderList = MusicCompanyDataSource.getOrderedSongs()
            orderAdapter.refresh(orderList)
        } catch (e: Error) {
            // errors while reading the ordered songs are ignored
        }
    }
}
