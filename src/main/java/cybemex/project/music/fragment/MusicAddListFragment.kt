/*
 * Lists the user's playlists so that the song or songs held in the view model can be added to one.
 * When the view is created, it gathers the play URLs of the single pending song (sheetState) or of
 * the batch (sheetResult). Whenever musicOptions delivers lists, updateAddedState counts how many
 * of those URLs each list already stores and resubmits the rows. A tap then adds the single song
 * unless its list already holds it, and on success bumps that row's counters. Each onResume
 * refreshes the lists through the view model.
 */
package cybemex.project.music.fragment

import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.R
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import cybemex.project.MainApplication
import cybemex.project.common.base.BaseFragment
import cybemex.project.common.room.database.SongDataBase
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.music.adapter.MusicMyListAdapter
import cybemex.project.music.entity.MusicListInfo
import cybemex.project.music.repository.SongRepository
import cybemex.project.music.viewmodel.MusicViewModel
import unnamed.CallbackDispatcher2

@ExperimentalCoroutinesApi
class MusicAddListFragment(val mViewModel: MusicViewModel) : BaseFragment() {

    private val adapterLazy: Lazy<MusicMyListAdapter> = lazy { MusicMyListAdapter() }
    val listAdapter: MusicMyListAdapter
        get() = adapterLazy.value

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_my_music_list
    }

    var recyclerView: RecyclerView? = null
    /**
     * Built once at construction from the app database's song DAO. While it is null,
     * updateAddedState leaves every addedNum untouched.
     */
    private val songRepository: SongRepository?
    private val playUrls = ArrayList<String>()

    init {
        val songDao = SongDataBase.getDatabase(MainApplication.getInstance())?.songDao()
        songRepository = SongRepository.getInstance(songDao)
    }

    companion object {
        fun showToast(text: String) {
            val builder = ToastToolKit.ToastBuilder()
            builder.layoutId = R.layout.toast_add_music_list
            builder.gravity = Gravity.CENTER
            builder.textViewId = R.id.toast_tv
            builder.text = text
            ToastToolKit.buildToast(builder).show()
        }
    }

    override fun initView(view: View) {
        recyclerView = view!!.findViewById(R.id.song_list_rv)
        recyclerView?.layoutManager = WrapContentLinearLayoutManager(activity)
        recyclerView?.adapter = listAdapter
        listAdapter.arrowVisible = false

        SongRepository.getInstance(SongDataBase.getDatabase(MainApplication.getInstance())?.songDao())
        mViewModel.sheetState.value?.let {
            playUrls.add(it.play_url)
        }
        mViewModel.sheetResult.value?.let {
            playUrls.addAll(it.map { it.play_url })
        }
        listAdapter.setOnItemClickListener bl@{ adapter, view, position ->
            val musicInfo = mViewModel.sheetState.value
            val musicPlaylist = listAdapter.getItem(position)
            // Songs handed on together ("FROM_LOCAL", sheetResult) go to the list as one batch.
            if (musicInfo == null && mViewModel.sheetResult.value != null) {
                @Suppress("UNCHECKED_CAST")
                CallbackDispatcher2(this, 7).onClick(adapter as BaseQuickAdapter<Any, *>, view, position)
                return@bl
            }
            // Reached when there is no single song, or when the adapter cannot resolve the tapped
            // index.
            if (musicInfo == null || musicPlaylist == null) {
                showToast(getString(R.string.str_add_failed))
                return@bl
            }
            // addedNum above zero means updateAddedState found the song in this list, so it is not
            // sent again.
            if (musicPlaylist.addedNum > 0) {
                showToast(getString(R.string.str_add_again))
                return@bl
            }
            val oldAdded = musicPlaylist.addedNum
            val playlistId = musicPlaylist.plist_id
            // musicInfo.id is widened to Long for the request. The rows are rebuilt only inside
            // this observer, and only once a non-null result arrives.
            mViewModel.addToMyPlaylist(musicInfo.id.toLong(), playlistId).observe(this@MusicAddListFragment) { result ->
                if (result == null) {
                    showToast(getString(R.string.str_add_failed))
                    return@observe
                }
                showToast(getString(R.string.str_add_success))
                // The tapped row is copied into a new MusicListInfo rather than changed in place,
                // and the other rows are reused as they are. For example, count 5 and addedNum 0
                // become count 6 and addedNum 1, so a second tap on that row hits the add-again
                // check.
                val updateList = ArrayList<MusicListInfo>()
                listAdapter.items.forEach { entity: MusicListInfo ->
                    val item: MusicListInfo
                    if (entity.plist_id == playlistId) {
                        item = MusicListInfo()
                        item.plist_id = playlistId
                        item.count = entity.count + 1
                        item.addedNum = oldAdded + 1
                        item.user_id = entity.user_id
                        item.name = entity.name
                        item.imageRes = entity.imageRes
                    } else {
                        item = entity
                    }
                    updateList.add(item)
                }
                listAdapter.submitList(updateList)
            }
        }
        // The fetch of onResume and the lists created here reach the rows through this observer
        // alone: a second update of the same answer, landing later, dropped a tap on a row.
        mViewModel.musicOptions.observe(this) { result ->
            result?.let {
                updateAddedState(it.play_lists)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mViewModel.fetchMusicList(false).observe(this@MusicAddListFragment) { }
    }

    /**
     * Matching runs on the IO dispatcher, with one DAO query per list for the current user id; the
     * list then goes to the adapter on the main thread. The entries are changed in place, so the
     * objects held by musicOptions carry the new addedNum as well.
     */
    fun updateAddedState(musics: List<MusicListInfo>) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) {
                val size = musics.size
                for (i in 0 until size) {
                    songRepository?.let {
                        val userId = GlobalUserState.getGlobalState().userId
                        val playlistId = musics[i].plist_id
                        val list = it.songDao?.getSongsByPlist(playlistId, userId)
                        list?.let {
                            val mList = ArrayList<String>()
                            for (entity in list) {
                                mList.add(entity.play_url)
                            }
                            // addedNum is the size of the intersection of offered and stored URLs:
                            // offered {a, b} against stored {b, c} gives 1. A null query result
                            // leaves the old value.
                            val set1 = playUrls.toMutableSet()
                            set1.retainAll(mList.toSet())
                            musics[i].addedNum = set1.size
                        }
                    }
                }
                return@withContext musics
            }
            listAdapter.submitList(result)
        }
    }


}
