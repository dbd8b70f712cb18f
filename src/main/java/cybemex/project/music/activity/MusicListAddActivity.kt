/*
 * Hosts MusicAddListFragment for picking songs to add to a list, and shares one MusicViewModel
 * with it. start() parks a single MusicInfo in TransportHelper under "FROM_REMOTE". onCreate()
 * copies that into sheetState, copies "FROM_LOCAL" into sheetResult and copies the intent's list
 * id into selectedIndex, all before the fragment is added, so the fragment finds them already set.
 * The back and create-sheet buttons and the musicListState observer are wired after that. Either a
 * FinishConversationEvent or a MusicCloseEvent closes the screen.
 */
package cybemex.project.music.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatImageView

import com.R
import com.garteria.transport.TransportHelper

import kotlinx.coroutines.ExperimentalCoroutinesApi

import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.utils.IntentDataHelper
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.fragment.MusicAddListFragment
import cybemex.project.music.viewmodel.MusicViewModel
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.MusicListAddSupplier
import unnamed.ObservedChangeDispatcher
import unnamed.ViewClickDispatcher

@ExperimentalCoroutinesApi
class MusicListAddActivity : SafeActivity() {

    companion object {
        const val DEFAULT_LIST_ID = 0
        @JvmStatic
        fun start(context: Context, musicInfo: MusicInfo?) {
            val intent = Intent(context, MusicListAddActivity::class.java)
            TransportHelper.putTransportable("FROM_REMOTE", musicInfo)
            context.startActivity(intent)
        }
    }

    /**
     * Built lazily by MusicListAddSupplier with 0; the same class with 1 serves as the
     * create-sheet click action.
     */
    private val viewModelLazy = lazy(MusicListAddSupplier(this, 0))
    val viewModel: MusicViewModel
        get() = viewModelLazy.value as MusicViewModel

    private var backButton: AppCompatImageView? = null
    var createSongListButton: AppCompatImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_music_list_add_activity)
        // Paired with the unregister in onDestroy, as MusicActivity does.
        EventBus.getDefault().register(this)
        viewModel.sheetState.value = TransportHelper.getTransport("FROM_REMOTE")
        // start() does not write "FROM_LOCAL", so this reads whatever TransportHelper holds under
        // that key when the screen opens.
        viewModel.sheetResult.value = TransportHelper.getTransport("FROM_LOCAL")
        viewModel.selectedIndex = IntentDataHelper.getFromMusicListId(intent)
        backButton = findViewById(R.id.iv_back)
        createSongListButton = findViewById(R.id.create_song_list_iv)
        supportFragmentManager.beginTransaction().apply {
            // The fragment receives this activity's view model instance, so a change either side
            // makes is seen by the other.
            add(R.id.fragment, MusicAddListFragment(viewModel), "MusicListAddActivity")
        }.commit()
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        try {
            // lay the content out behind a transparent status bar
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
        } catch (e: Exception) {
            e.printStackTrace()
        }
        backButton?.setOnClickListener(ViewClickDispatcher(this, 27))
        // The supplier is cast to a no-argument lambda so it fits setOnClickListenerWithProtector.
        createSongListButton?.setOnClickListenerWithProtector(MusicListAddSupplier(this, 1) as () -> Unit)
        viewModel.musicListState.observe(this, ObservedChangeDispatcher(this, 7))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishEvent(event: FinishConversationEvent) {
        finish()
    }

    /**
     * Closes the screen on the same terms as onFinishEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMusicEvent(event: FMEvent.MusicCloseEvent) {
        finish()
    }

}
