/*
 * Shows a music list whose adapter and behaviour depend on the hosting activity. On a
 * MusicListInfoActivity it fills a MusicListAdapter; on a MusicAddListActivity it fills a
 * MusicAddListAdapter whose add button posts songs to the view model. Every update comes from
 * LiveData on the shared MusicListViewModel: song-list changes refill whichever adapter exists,
 * and delete, edit and add results show a toast and reload. Each reload first sets sheetId to 0
 * and then observes a fresh getMusicList() result. The same pattern runs on every onResume.
 */
package cybemex.project.music.fragment

import android.content.Intent
import android.view.Gravity
import android.view.View

import com.R
import com.garteria.ToastToolKit

import kotlinx.coroutines.ExperimentalCoroutinesApi

import cybemex.project.common.base.BaseFragment
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.EmptySpaceClickRecyclerView
import cybemex.project.music.activity.MusicAddListActivity
import cybemex.project.music.activity.MusicListInfoActivity
import cybemex.project.music.adapter.MusicAddListAdapter
import cybemex.project.music.adapter.MusicListAdapter
import cybemex.project.music.musiccompany.api.MusicApiConstants
import cybemex.project.music.view.MusicSearchBar
import cybemex.project.music.viewmodel.MusicListViewModel

@ExperimentalCoroutinesApi
class MusicListInfoFragment : BaseFragment {

    /**
     * These fields stay null until initView runs; only one of musicAdapter and addMusicAdapter is
     * created, so callers must null-check both.
     */
    var emptyView: View? = null
    var addMusicButton: View? = null
    var searchBar: MusicSearchBar? = null
    private var musicRecyclerView: EmptySpaceClickRecyclerView? = null
    var musicAdapter: MusicListAdapter? = null
    var addMusicAdapter: MusicAddListAdapter? = null

    var viewModel: MusicListViewModel? = null

    /**
     * With this constructor viewModel stays null, so every viewModel?. call below is skipped and
     * no data is observed.
     */
    constructor() : super()

    constructor(viewModel: MusicListViewModel) : this() {
        this.viewModel = viewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_music_list_info
    }

    override fun initView(view: View) {
        musicRecyclerView = view.findViewById(R.id.list_music)
        searchBar = view.findViewById(R.id.search_bar)
        emptyView = view.findViewById(R.id.tv_empty)
        addMusicButton = view.findViewById(R.id.add_music)
        // Typing in the search bar opens MusicAddListActivity with the query as the
        // "searchContent" extra; nothing happens while the fragment has no activity.
        searchBar?.setCallBack { content ->
            val host = activity ?: return@setCallBack
            val intent = Intent(host, MusicAddListActivity::class.java)
            intent.putExtra("searchContent", content)
            startActivity(intent)
        }
        // Drives the empty state: an empty song list hides the RecyclerView and shows emptyView,
        // and any non-empty list does the opposite.
        viewModel?.songListLiveData?.observe(this@MusicListInfoFragment,
                {
                    musicAdapter?.let { adapter ->
                        adapter.refreshData(it)
                        adapter.notifyDataSetChanged()
                    }
                    if (it.isEmpty()) {
                        musicRecyclerView?.visibility = View.GONE
                        emptyView?.visibility = View.VISIBLE
                    } else {
                        musicRecyclerView?.visibility = View.VISIBLE
                        emptyView?.visibility = View.GONE
                    }
                })
        // A second observer on the same LiveData; it only has an effect when the add-list adapter
        // was created.
        viewModel?.songListLiveData?.observe(this@MusicListInfoFragment,
                {
                    addMusicAdapter?.let { adapter ->
                        adapter.submitList(it)
                        adapter.notifyDataSetChanged()
                    }
                })
        // After a delete result arrives, sheetId is reset to 0 before getMusicList() is observed
        // again, so the add-list adapter is refilled.
        viewModel?.deleteResultLiveData?.observe(viewLifecycleOwner,
                {
                    showToast(MessageUtils.getString(R.string.str_room_music_delete_sucess))
                    viewModel?.sheetId = 0
                    viewModel?.getMusicList()?.observe(this@MusicListInfoFragment,
                            { response ->
                                addMusicAdapter?.let { adapter ->
                                    adapter.submitList(response)
                                    adapter.notifyDataSetChanged()
                                }
                            })
                })
        // Edit results refill musicAdapter instead; orEmpty() turns a null response into an empty
        // list.
        viewModel?.editResultLiveData?.observe(viewLifecycleOwner,
                {
                    showToast(MessageUtils.getString(R.string.str_room_music_edit_sucess))
                    viewModel?.sheetId = 0
                    viewModel?.getMusicList()?.observe(this@MusicListInfoFragment,
                            { response ->
                                musicAdapter?.let { adapter ->
                                    adapter.refreshData(response.orEmpty())
                                    adapter.notifyDataSetChanged()
                                }
                            })
                })
        musicRecyclerView?.setOnEmptySpaceClickListener {
            searchBar?.clearFocus()
        }
        musicRecyclerView?.layoutManager = WrapContentLinearLayoutManager(context)
        // With no item animator, the full notifyDataSetChanged refreshes redraw rows without
        // change animations.
        musicRecyclerView?.itemAnimator = null

        // If the host is neither activity type, no adapter is attached and the list stays blank.
        when (activity) {
            is MusicListInfoActivity -> {
                musicAdapter = MusicListAdapter(arrayListOf(), "", MusicApiConstants.Companion.MusicType.TYPE_OTHER)
                musicAdapter?.let { adapter ->
                    adapter.itemClickListener = View.OnClickListener { loadMusicList() }
                    adapter.viewModel = viewModel
                    adapter.fragment = this@MusicListInfoFragment
                    musicRecyclerView?.adapter = adapter
                }
            }
            is MusicAddListActivity -> {
                // The adapter is seeded with the current delete result value, which may be null if
                // no delete has happened yet.
                addMusicAdapter = MusicAddListAdapter(viewModel?.deleteResultLiveData?.value)
                musicAdapter?.let {
                    it.viewModel = viewModel
                    it.fragment = this@MusicListInfoFragment
                }
                musicRecyclerView?.adapter = addMusicAdapter
                addMusicAdapter?.addOnItemChildClickListener(R.id.music_add_iv) { adapter, _, position ->
                    val info = adapter.getItem(position)
                    // Missing data gets defaults: no playlist id sends 0, no song_type sends -1,
                    // no hash sends "", and a null item sends an empty list. A non-null response
                    // shows a toast and triggers a full reload into musicAdapter.
                    viewModel?.addMusicToList(viewModel?.musicListInfoLiveData?.value?.plist_id ?: 0, info?.song_type ?: -1,
                            info?.song_id, info?.music_id, info?.hash ?: "", listOfNotNull(info))?.observe(this@MusicListInfoFragment,
                            { response ->
                                if (response != null) {
                                    showToast(MessageUtils.getString(R.string.str_room_music_add_sucess))
                                    viewModel?.sheetId = 0
                                    viewModel?.getMusicList()?.observe(this@MusicListInfoFragment,
                                            { musics ->
                                                musicAdapter?.let { musicAdapter ->
                                                    musicAdapter.refreshData(musics.orEmpty())
                                                    musicAdapter.notifyDataSetChanged()
                                                }
                                            }
                                    )
                                }
                            }
                    )
                }
            }
        }
        addMusicButton?.setOnClickListener {
            val host = activity ?: return@setOnClickListener
            startActivity(Intent(host, MusicAddListActivity::class.java))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        musicAdapter?.destroy()
        // musicAdapter is destroyed together with the view, because initView builds a new one the
        // next time the view is created.
        setCreateView(false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after initView, so returning from
        // MusicAddListActivity reloads the list from sheetId 0.
        viewModel?.sheetId = 0
        viewModel?.getMusicList()?.observe(this@MusicListInfoFragment, {
            musicAdapter?.let { adapter ->
                adapter.refreshData(it.orEmpty())
                adapter.notifyDataSetChanged()
            }
        })
    }

    fun loadMusicList() {
        // Returns at once when there is no view model. When all songs are loaded it does nothing.
        // Otherwise it subscribes to getMusicList() with an empty observer, so neither adapter is
        // touched here.
        if (!(viewModel?.isAllSongsLoaded() ?: return)) {
            viewModel?.getMusicList()?.observe(this@MusicListInfoFragment, { })
        }
    }

    companion object {
        /**
         * Shared toast with a custom layout centred on screen; MusicResourceLibFragment calls it
         * as well.
         */
        fun showToast(text: String) {
            val toast = ToastToolKit.ToastBuilder()
            toast.layoutId = R.layout.toast_add_music_list
            toast.gravity = Gravity.CENTER
            toast.textViewId = R.id.toast_tv
            toast.text = text
            ToastToolKit.buildToast(toast).show()
        }
    }
}
