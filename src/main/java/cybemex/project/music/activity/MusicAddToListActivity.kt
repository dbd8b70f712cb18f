/*
 * Lists the user's music sheets so a batch of songs can be added to one of them. start() puts the
 * chosen sheet index into the Intent and parks the song list in TransportHelper under the
 * class-name key. initView() reads both back into MusicViewModel as selectedIndex and sheetResult,
 * binds the RecyclerView to MusicMyListAdapter, and observes musicOptions and songListState.
 * onResume() asks the view model for the sheet list again each time the screen comes back. The
 * EventBus registration made in initView() is undone in onDestroy(), and a download-refresh event
 * feeds its size into songListState.
 */
package cybemex.project.music.activity

import android.content.Context
import com.chad.library.adapter4.BaseQuickAdapter
import cybemex.project.music.entity.MusicListInfo
import android.content.Intent

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.transport.TransportHelper
import com.garteria.view.BarUtils

import kotlinx.coroutines.ExperimentalCoroutinesApi

import cybemex.project.common.base.BaseActivity
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.IntentDataHelper
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.music.adapter.MusicMyListAdapter
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.viewmodel.MusicViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.CallbackDispatcher2
import unnamed.MusicListObserver
import unnamed.ViewClickDispatcher
import unnamed.ViewFactory
import unnamed.SingletonProvider

@ExperimentalCoroutinesApi
class MusicAddToListActivity : BaseActivity() {

    companion object {
        const val DEFAULT_LIST_ID = 0
        /** Read by MusicListDialogClickListener, which only loads this class. */
        const val DEFAULT_FLAG = 0
        @JvmStatic
        fun start(context: Context?, selectedSheetIndex: Int, musicList: List<MusicInfo>?) {
            val intent = Intent(context, MusicAddToListActivity::class.java)
            IntentDataHelper.setFromMusicListId(intent, selectedSheetIndex)
            TransportHelper.putTransportable("MusicAddToListActivity", musicList)
            context?.startActivity(intent)
        }
    }

    /**
     * Built on the first read of musicListAdapter, which initView() triggers when it assigns the
     * adapter to the RecyclerView.
     */
    private val adapterLazy = lazy(SingletonProvider(6))
    val musicListAdapter: MusicMyListAdapter get() = adapterLazy.value as MusicMyListAdapter

    private val viewModelLazy = lazy(ViewFactory(this, 13))
    val viewModel: MusicViewModel
        get() = viewModelLazy.value as MusicViewModel

    private var resultRecyclerView: RecyclerView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_add_music_to_list
    }

    override fun initView() {
        BarUtils.setTransparentStatusBar(window)
        EventBus.getDefault().register(this)
        findViewById<AppCompatImageButton>(R.id.back_btn).setOnClickListener(ViewClickDispatcher(this, 25))
        findViewById<AppCompatTextView>(R.id.title_tv).text = getString(R.string.str_add_music_to_list)
        resultRecyclerView = findViewById(R.id.result_rv)
        resultRecyclerView?.layoutManager = WrapContentLinearLayoutManager(this)
        resultRecyclerView?.adapter = musicListAdapter
        // Only the listener interface is checked at runtime; the MusicListInfo type argument is
        // not.
        @Suppress("UNCHECKED_CAST")
        musicListAdapter.setOnItemClickListener(
                CallbackDispatcher2(this, 8) as BaseQuickAdapter.OnItemClickListener<MusicListInfo>)
        viewModel.selectedIndex = IntentDataHelper.getFromMusicListId(intent)
        // Uses the same key string as start(), so this picks up the list that start() stored.
        viewModel.sheetResult.value = TransportHelper.getTransport("MusicAddToListActivity")
        viewModel.musicOptions.observe(this, MusicListObserver(this, 1))
        viewModel.songListState.observe(this, MusicListObserver(this, 2))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMusicEvent(event: FMEvent.MusicRefreshDownLoaded) {
        // Replacing songListState's value notifies the MusicListObserver attached to it in
        // initView().
        viewModel.songListState.value = event.size
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, the first one included, and attaches a new MusicListObserver to
        // the LiveData returned by each call.
        viewModel.fetchMusicList(false).observe(this, MusicListObserver(this, 0))
    }
}
