/*
 * Shows the ordered list through MusicOredredDisplayer and keeps it current. onCreateView inflates
 * the layout, registers on the default EventBus and asks MusicManager to refresh the ordered data.
 * The displayer is built over the content view only once that refresh finishes, and it is then
 * told to refresh. Later MusicDownLoadEvent messages, delivered on the main thread, start another
 * data refresh followed by a displayer refresh. onDestroyView unregisters from the bus and
 * destroys the displayer.
 */
package cybemex.project.music.musiccompany.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.R
import com.garteria.PLog

import cybemex.project.music.musiccompany.component.MusicOredredDisplayer
import cybemex.project.music.musiccompany.concrete.MusicCompanyDataSource
import cybemex.project.music.musiccompany.concrete.MusicManager
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.music.musiccompany.event.MusicEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MusicOrderedFragment : Fragment() {

    private val tag = "MusicOrderedFragment"

    private lateinit var contentView: View

    /**
     * Stays null until the first refreshOrdered callback, so the safe calls below make any refresh
     * that finishes earlier change nothing on screen.
     */
    private var displayer: MusicOredredDisplayer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        PLog.d(tag, "onCreateView")
        contentView = inflater.inflate(R.layout.layout_music_fragment_ordered, container, false)
        EventBus.getDefault().register(this)
        MusicManager.instance.refreshOrdered(object : MusicCompanyDataSource.RefreshStockCallback {
            override fun onFinished() {
                // 刷新已点列表
                displayer = MusicOredredDisplayer(contentView)
                PLog.d(tag, "refresh")
                displayer?.refresh()
            }
        })
        return contentView
    }

    /**
     * Delivered on the main thread, so the displayer is only touched from the UI thread; an event
     * whose data is null is ignored entirely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownLoadFinishedEvent(event: MusicEvent.MusicDownLoadEvent) {
        event.data?.let { data ->
            if (data.state == MusicState.getStateDownFinish()) {
                PLog.d(tag, "refresh, onDownLoadFinishedEvent")
                MusicManager.instance.refreshOrdered(object : MusicCompanyDataSource.RefreshStockCallback {
                    override fun onFinished() {
                        // 刷新已点列表
                        PLog.d(tag, "refresh")
                        displayer?.refresh()
                    }
                })
            }
            // This test is independent of the state check above, so an event that both reports the
            // finished state and has position -100 starts two refreshes.
            if (event.position == -100) {
                MusicManager.instance.refreshOrdered(object : MusicCompanyDataSource.RefreshStockCallback {
                    override fun onFinished() {
                        // 刷新已点列表
                        PLog.d(tag, "refresh")
                        displayer?.refresh()
                    }
                })
            }
        }

    }

    override fun onResume() {
        super.onResume()
        PLog.d(tag, "onResume")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register in onCreateView, so a view that is created again registers once
        // more without being registered twice.
        EventBus.getDefault().unregister(this)
        displayer?.destroy()
    }
}
