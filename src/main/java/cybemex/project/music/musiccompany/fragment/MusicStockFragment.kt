/*
 * Shows the music stock screen and keeps it in step with download progress events. The view is
 * inflated and the fragment registered on the default EventBus in onCreateView, then unregistered
 * in onDestroyView, so events arrive only while a view exists. Each accepted download event
 * updates the shared MusicCompanyDataSource first, then the on-screen displayer, and may then show
 * a toast. Resume is passed on to the displayer.
 */
package cybemex.project.music.musiccompany.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.R
import com.garteria.ToastToolKit

import cybemex.project.common.utils.MessageUtils
import cybemex.project.music.musiccompany.component.MusicStockDisplayer
import cybemex.project.music.musiccompany.concrete.MusicCompanyDataSource
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.music.musiccompany.event.MusicEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MusicStockFragment : Fragment() {
    private lateinit var contentView : View
    private var displayer: MusicStockDisplayer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        contentView = inflater.inflate(R.layout.layout_music_fragment_stock, container, false)
        // Must stay paired with the unregister in onDestroyView, because EventBus rejects
        // registering the same subscriber twice.
        EventBus.getDefault().register(this)
        displayer = MusicStockDisplayer(contentView, this)
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        displayer?.destroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownLoadUpdateEvent(event : MusicEvent.MusicDownLoadEvent) {
        // An event whose position is -100 is dropped: neither the data source nor the displayer
        // changes, and no toast appears.
        if (event.position == -100) {
            return
        }
        val data = event.data
        MusicCompanyDataSource.refresh(data, event.position)
        displayer?.refresh(event.data, event.position)
        // Only the paused, failed and finished states produce a toast naming the song; any other
        // state updates the data silently.
        when(event.data.state) {
            MusicState.getStateDownPause() -> {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_music_down_load_pause, event.data.song_name))
            }
            MusicState.getStateDownFailed() -> {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_music_down_load_error, event.data.song_name))
            }
            MusicState.getStateDownFinish() -> {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_music_down_load_finish, event.data.song_name))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        displayer?.onResume()
    }
}
