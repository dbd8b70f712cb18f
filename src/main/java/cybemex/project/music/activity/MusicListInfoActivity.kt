/*
 * Shows one music list: its header, an embedded song-list fragment, and buttons to play, download
 * or manage every song. The list info comes from TransportHelper under this class's simple name
 * and goes into a shared MusicListViewModel; the header, the buttons and the fragment all redraw
 * from that model's LiveData. Download progress, deletions, count changes and reset events arrive
 * on the EventBus main thread and are applied by changing or reposting the model's values.
 * EventBus registration is opened in onCreate and closed in onDestroy, so event handlers only run
 * while the activity exists.
 */
package cybemex.project.music.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.ViewModelProvider
import com.R
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.garteria.transport.TransportHelper
import kotlinx.coroutines.ExperimentalCoroutinesApi
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.music.MusicStock
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.dialog.MusicOptBottomDialog
import cybemex.project.music.entity.MusicListInfo
import cybemex.project.music.fragment.MusicListInfoFragment
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.music.musiccompany.download.DownLoadAllController
import cybemex.project.music.viewmodel.MusicListViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.MusicListInfoCallback
import unnamed.MusicListInfoFunction
import unnamed.ObservedChangeDispatcher

@ExperimentalCoroutinesApi
class MusicListInfoActivity : SafeActivity() {

    companion object {
        const val DEFAULT_FLAG = 0
        /** Read by DialogDismissListener before dismissing, which only loads this class. */
        const val initFlag = 0
        /**
         * Shows msg in a centered toast built from the custom add-to-list toast layout, not the
         * default system toast.
         */
        fun showToast3(msg: String) {
            val toastBuilder = ToastToolKit.ToastBuilder()
            toastBuilder.layoutId = R.layout.toast_add_music_list
            toastBuilder.gravity = Gravity.CENTER
            toastBuilder.textViewId = R.id.toast_tv
            toastBuilder.text = msg
            ToastToolKit.buildToast(toastBuilder).show()
        }
    }

    val viewModel: MusicListViewModel by lazy {
        ViewModelProvider(this)[MusicListViewModel::class.java]
    }

    private var backButton: ImageView? = null
    @JvmField
    var listIcon: ImageView? = null
    @JvmField
    var listName: TextView? = null
    @JvmField
    var listCount: TextView? = null
    @JvmField
    var settingButton: ImageView? = null

    /**
     * 全部下载
     */
    @JvmField
    var downloadAllButton: TextView? = null
    @JvmField
    var playAllButton: TextView? = null
    @JvmField
    var notDownloading = false

    @JvmField
    var optionDialog: MusicOptBottomDialog? = null
    private var listFragment: MusicListInfoFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // This must be set before super.onCreate because fragments restored from saved state are
        // created during that call; without it, a restored MusicListInfoFragment would not receive
        // this activity's viewModel.
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className == MusicListInfoFragment::class.java.name) MusicListInfoFragment(viewModel)
                else super.instantiate(classLoader, className)
        }
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        MusicStock.clearTempMusicList() // 页面初始化的时候，清空一下
        // The key is this class's simple name, so the sender must store the MusicListInfo under
        // "MusicListInfoActivity"; the cast allows a null result.
        val musicListInfo = TransportHelper.getTransport(this::class.java.simpleName) as MusicListInfo?
        viewModel.musicListInfoLiveData.setValue(musicListInfo)
        // Lets the page show over the lock screen and wake the display.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )
        // Draws the layout behind a transparent status bar; a failure here is only logged, and the
        // page still opens.
        try {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setContentView(R.layout.layout_activity_music_list)
        backButton = findViewById(R.id.iv_back)
        listIcon = findViewById(R.id.list_icon)
        listName = findViewById(R.id.list_name)
        listCount = findViewById(R.id.list_count)
        settingButton = findViewById(R.id.setting)
        downloadAllButton = findViewById(R.id.download_all)
        playAllButton = findViewById(R.id.play_all)
        // Checks first for a fragment the system restored under this tag, so a recreated activity
        // reuses it instead of stacking a second copy in R.id.fragment.
        if (listFragment == null) {
            listFragment = supportFragmentManager.findFragmentByTag(this::class.java.simpleName) as MusicListInfoFragment?
        }
        if (listFragment == null) {
            listFragment = MusicListInfoFragment(viewModel)
            listFragment?.let {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.add(R.id.fragment, it, this::class.java.simpleName)
                transaction.commit()
            }
        }
        backButton?.setOnClickListener { finish() }
        settingButton?.setOnClickListenerWithProtector {
            viewModel.musicListInfoLiveData.getValue()?.let { info ->
                optionDialog = MusicOptBottomDialog(this).apply { initOptions(viewModel.optActions) }
                optionDialog?.show()
            }
        }
        playAllButton?.setOnClickListenerWithProtector {
            MusicListInfoFunction(this, 2).invoke()
        }
        downloadAllButton?.setOnClickListenerWithProtector {
            downloadAll()
        }
        // The option sheet's actions and the list icon follow the info, the play and setting
        // buttons and notDownloading the songs; registered first, so the observers below set the
        // name, count and download button last.
        viewModel.musicListInfoLiveData.observe(this, ObservedChangeDispatcher(MusicListInfoCallback(this, 0), 12))
        viewModel.songListLiveData.observe(this, ObservedChangeDispatcher(MusicListInfoCallback(this, 1), 13))
        // 监听列表数据
        viewModel.musicListInfoLiveData.observe(this) { info ->
            info?.let {
                listName?.text = it.name
                listCount?.text = it.count.toString()
            }
        }
        // Hides "download all" while the song list is null or empty; the FMDownLoadEvent handler
        // shows the button again and sets its text.
        viewModel.songListLiveData.observe(this) { songList ->
            downloadAllButton?.visibility = if (songList.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // Called after every observer is registered, so any state changes it triggers are already
        // being watched.
        DownLoadAllController.startDownLoad()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate; without it, the bus would keep delivering events
        // to a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FMEvent.FMDownLoadEvent) {
        if (event.isDelete()) {
            PLog.logInfo("MusicListInfoActivity", "deleteItem $event")
            with(viewModel) {
                // The event's position is used as an index into both songListState and songs, so
                // both lists must share one order. A position out of range throws, and the catch
                // below only logs it.
                val pos = event.position
                try {
                    songListState.getValue()?.let {
                        // The list is copied before the item is removed, so setValue hands
                        // observers a new list instead of a changed old one.
                        val newData = ArrayList(it)
                        newData.removeAt(pos)
                        songListState.setValue(newData)
                    }
                    songs.removeAt(pos)
                    songListState.getValue()?.let { list ->
                        musicListInfoLiveData.getValue()?.let { info ->
                            info.count = list.size
                        }
                        // The same info object is posted again only to make its observers redraw
                        // the new count.
                        musicListInfoLiveData.postValue(musicListInfoLiveData.getValue())
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        } else {
            // 更新界面显示
            val updateInfo = event.data
            if (updateInfo != null) {
                PLog.logInfo("MusicListInfoActivity", "updateItem $updateInfo")
                // 更新列表
                val listInfoFragment = listFragment
                if (listInfoFragment != null && listInfoFragment.activity is MusicListInfoActivity) {
                    listInfoFragment.musicAdapter?.musicList?.let {
                        for (i in 0 until it.size) {
                            if (TextUtils.equals(updateInfo.play_url, it[i].play_url)) {
                                it[i].state = updateInfo.state
                                it[i].progress = updateInfo.progress
                                listInfoFragment.musicAdapter?.notifyItemChanged(i)
                                PLog.logInfo("MusicListInfoFragment", "刷新歌曲下标：${i}  ...  ${it[i].song_name}")
                                break
                            }
                        }
                    }
                }
                // 更新全部下载按钮
                val songList = viewModel.songListLiveData.getValue()
                if (songList != null) {
                    if (songList.isNotEmpty()) {
                        val findResult = songList.any {
                            it.state == MusicState.getStateDownNon()
                                || it.state == MusicState.getStateDownIng()
                                || it.state == MusicState.getStateDownWait()
                        }
                        // The button is shown only when some song is still undownloaded,
                        // downloading or waiting, all songs are loaded, and plist_id is not
                        // DEFAULT_FLAG (0). For example, one song waiting and none undownloaded
                        // shows a disabled button with the in-progress text.
                        if (findResult && viewModel.isAllSongsLoaded() &&
                            !(viewModel.musicListInfoLiveData.getValue()?.plist_id == DEFAULT_FLAG)) {
                            downloadAllButton?.visibility = View.VISIBLE
                            if (songList.any {
                                    it.state == MusicState.getStateDownNon()
                                }) {
                                downloadAllButton?.isEnabled = true
                                downloadAllButton?.text =
                                    getString(R.string.str_music_download_all)
                            } else {
                                downloadAllButton?.isEnabled = false
                                downloadAllButton?.text =
                                    getString(R.string.str_conduct_ing)
                            }
                        } else {
                            downloadAllButton?.visibility = View.GONE
                        }
                    }
                    // notDownloading becomes true when no song is finished or ranked; an empty
                    // list therefore gives true.
                    notDownloading = songList.any {
                        it.state == MusicState.getStateDownFinish() ||
                            it.state == MusicState.getStateDownRanked()
                    }.not()
                }
            }
            // 处理排序成功后的逻辑
            if (event.isRank()) {
                val musicRankedMsg = MessageUtils.getString(R.string.str_music_ranked)
                showToast3(musicRankedMsg)
            }
            if (event.isRankAll()) {
                // event.position is the format argument of the success message, and a count of
                // zero or less shows no toast.
                if (event.position > 0) {
                    val musicRankMsg = MessageUtils.getString(R.string.str_music_rank_success, event.position)
                    showToast3(musicRankMsg)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMusicEvent(event: FMEvent.MusicRefreshDownLoaded) {
        // Only the list whose plist_id is DEFAULT_FLAG takes its count from this event; reposting
        // the same object makes the header refresh.
        val fmInfo = viewModel.musicListInfoLiveData.getValue()
        if (fmInfo != null && fmInfo.plist_id == DEFAULT_FLAG) {
            fmInfo.count = event.size
            viewModel.musicListInfoLiveData.postValue(viewModel.musicListInfoLiveData.getValue())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FMEvent.MusicCountUpdate) {
        // Writes the new count and update time into the current info in place, then posts it so
        // the header observers run again.
        with(viewModel) {
            val count = event.count
            val updateTime = event.updateTime
            try {
                musicListInfoLiveData.getValue()?.let {
                    it.count = count
                    it.update_time = updateTime
                    musicListInfoLiveData.postValue(it)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FMEvent.MusicDownLoadReset) {
        with(viewModel) {
            try {
                // Every song that is downloading or waiting goes back to the undownloaded state,
                // and the list is reposted so the rows and the button are recomputed.
                songListState.getValue()?.filter {
                    it.state == MusicState.getStateDownIng() || it.state == MusicState.getStateDownWait()
                }?.forEach {
                    it.state = MusicState.getStateDownNon()
                }
                songListState.postValue(songListState.getValue())
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 点击全部下载
     */
    fun downloadAll() {
        // 开始真正的下载
        downloadAllButton?.isEnabled = false
        // Disables the button first, so repeated taps cannot queue songs twice. Only songs still
        // undownloaded are collected; if none are left, nothing more is done.
        viewModel.songListLiveData.getValue()?.let { songList ->
            viewModel.musicListInfoLiveData.getValue()?.let { musicListInfo ->
                val needDowns = ArrayList<MusicInfo>()
                for (music in songList) {
                    if (music.state == MusicState.getStateDownNon()) {
                        needDowns.add(music)
                    }
                }
                if (needDowns.isEmpty()) {
                    return
                }
                // Each song is marked waiting and announced through an FMDownLoadEvent at position
                // 0 before the batch is handed over.
                for (musicInfo in needDowns) {
                    musicInfo.state = MusicState.getStateDownWait()
                    EventBus.getDefault().post(FMEvent.FMDownLoadEvent(musicInfo, 0, ""))
                }
                // The controller receives a copy of the batch, keyed by the list's plist_id as a
                // string.
                DownLoadAllController.putData(musicListInfo.plist_id.toString(), ArrayList(needDowns))
            }
        }
    }

}
