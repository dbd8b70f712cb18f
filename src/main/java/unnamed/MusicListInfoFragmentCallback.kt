/*
 * Routes observed values to a MusicListInfoFragment. The kind given at construction chooses one of
 * eight private handlers, and the untyped value is cast to what that handler expects. The handlers
 * update the adapter that fits the hosting activity: MusicListAdapter.refreshData under
 * MusicListInfoActivity and MusicAddListAdapter.submitList under MusicAddListActivity. When the
 * search bar holds a query, the shown list is filtered through it. Visibility of the empty view,
 * add button and search bar is also toggled. Successful add results show a toast and post a
 * MusicCountUpdate on EventBus.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import com.R
import cybemex.project.common.utils.MessageUtils
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.music.activity.MusicAddListActivity
import cybemex.project.music.activity.MusicListInfoActivity
import cybemex.project.music.adapter.MusicAddListAdapter
import cybemex.project.music.adapter.MusicListAdapter
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.entity.MusicListInfo
import cybemex.project.music.entity.MusicOptionEntity
import cybemex.project.music.fragment.MusicListInfoFragment
import cybemex.project.music.view.MusicSearchBar
import cybemex.project.music.viewmodel.MusicListViewModel
import org.greenrobot.eventbus.EventBus

class MusicListInfoFragmentCallback(
    val fragment: MusicListInfoFragment,
    val kind: Int
) : Function1<Any?,Unit> {
    override fun invoke(o: Any?) {
        // A value whose type does not match its kind throws ClassCastException at the cast. Kind 0
        // needs a non-null ArrayList, while the other kinds accept null.
        when (kind) {
            0 -> {
                onAddListChanged(o as ArrayList<MusicInfo>, fragment)
            }
            1-> {
                onMusicListChange(o as List<MusicInfo>?, fragment)
            }
            2-> {
                onAddListResult(o as MusicOptionEntity?, fragment)
            }
            3-> {
                onAddToMyListResult(o as MusicOptionEntity?, fragment)
            }
            4-> {
                onListInfoChange(o as MusicListInfo?,fragment)
            }
            5-> {
                onSearchListChange(o as List<MusicInfo>?, fragment)
            }
            6-> {
                onStockChange(o as List<MusicInfo>?, fragment)
            }
            else-> {
                // Every kind above 6, and any negative kind, ends up here.
                onSearchBarClose(o as Boolean?, fragment)
            }
        }
    }
}

private fun onSearchBarClose(b: Boolean?, fragment: MusicListInfoFragment) {
    // Any non-null flag, true or false, clears the search info; null does nothing.
    if (b != null) {
        val searchBar: MusicSearchBar? = fragment.searchBar
        if (searchBar != null) {
            searchBar.clearSearchInfo()
        }
    }
}

/**
 * Ignores its argument and re-shows the view model's current song list. It acts only under
 * MusicAddListActivity, and only when the search bar exists and songListLiveData holds a non-null
 * value.
 */
private fun onStockChange(
    info: List<MusicInfo>?,
    fragment: MusicListInfoFragment
) {
    val searchBar: MusicSearchBar? = fragment.searchBar
    val viewModel: MusicListViewModel? = fragment.viewModel
    if (searchBar != null) {
        // With an empty query the whole song list is submitted; otherwise the search bar's result
        // for the query is submitted.
        if (TextUtils.isEmpty(searchBar.getSearchInfo())) {
            if (fragment.activity is MusicAddListActivity) {
                if (viewModel != null) {
                    val songList = viewModel.songListLiveData
                    if (songList != null) {
                        val value: List<MusicInfo>? = songList.value
                        if (value != null) {
                            fragment.addMusicAdapter?.submitList(value)
                            // loadMusicList follows every submit, in both branches.
                            fragment.loadMusicList()
                        }
                    }
                }
            }
        } else if (fragment.activity is MusicAddListActivity) {
            if (viewModel != null) {
                val songList = viewModel.songListLiveData
                if (songList != null) {
                    val value: List<MusicInfo>? = songList.value
                    if (value != null) {
                        // The non-null value only gates this update; the list submitted comes from
                        // searchBar.search, not from value.
                        fragment.addMusicAdapter?.submitList(searchBar.search(searchBar.getSearchInfo()!!))
                        fragment.loadMusicList()
                    }
                }
            }
        }
    }
}

/**
 * Handles a new list. It hands the list to the search bar as its stock, shows the list whole or
 * filtered by the current query, and then updates visibility. A null list does nothing.
 */
private fun onSearchListChange(info: List<MusicInfo>?, fragment: MusicListInfoFragment) {
    if (info != null) {
        val searchBar: MusicSearchBar? = fragment.searchBar
        if (searchBar != null) {
            // The stock is set even when the host is neither of the two music activities.
            searchBar.changeStock(info)
        }
        val searchBar1: MusicSearchBar? = fragment.searchBar
        if (searchBar1 != null) {
            if (TextUtils.isEmpty(searchBar1.getSearchInfo())) {
                if (fragment.activity is MusicListInfoActivity) {
                    val musicAdapter: MusicListAdapter? = fragment.musicAdapter
                    if (musicAdapter != null) {
                        musicAdapter.refreshData(info)
                        fragment.loadMusicList()
                    }
                } else if (fragment.activity is MusicAddListActivity) {
                    val addMusicAdapter: MusicAddListAdapter? = fragment.addMusicAdapter
                    if (addMusicAdapter != null) {
                        addMusicAdapter.submitList(info)
                        fragment.loadMusicList()
                    }
                }
            } else {
                if (fragment.activity is MusicListInfoActivity) {
                    val musicAdapter: MusicListAdapter? = fragment.musicAdapter
                    if (musicAdapter != null) {
                        musicAdapter.refreshData(searchBar1.search(searchBar1.getSearchInfo()!!))
                        fragment.loadMusicList()
                    }
                } else if (fragment.activity is MusicAddListActivity) {
                    val addMusicAdapter: MusicAddListAdapter? = fragment.addMusicAdapter
                    if (addMusicAdapter != null) {
                        addMusicAdapter.submitList(searchBar1.search(searchBar1.getSearchInfo()!!))
                        fragment.loadMusicList()
                    }
                }
            }
        }
        // info is non-null at this point, so this only tests emptiness. For example, three songs
        // hide the empty view and the add button and show the search bar.
        if (!info.isNullOrEmpty()) {
            fragment.emptyView?.visibility = View.GONE
            fragment.addMusicButton?.visibility = View.GONE
            fragment.searchBar?.visibility = View.VISIBLE
        } else {
            fragment.emptyView?.visibility = View.VISIBLE
            fragment.addMusicButton?.visibility = View.VISIBLE
            fragment.searchBar?.visibility = View.GONE
        }
        // The list info overrides the emptiness result. A nonzero plist_id always hides the empty
        // view, and plist_id 0 always hides the add button. For example, an empty list with
        // plist_id 0 shows the empty view but no add button.
        fragment.viewModel?.musicListInfoLiveData?.let {
            if (it.value != null) {
                if (it.value!!.plist_id != 0) {
                    fragment.emptyView?.visibility = View.GONE
                }else {
                    fragment.addMusicButton?.visibility = View.GONE
                }
            }
        }
    }
}

/**
 * Only plist_id 0 sets the adapter title. Other ids, or a null info, leave the title as it was.
 */
private fun onListInfoChange(
    info: MusicListInfo?,
    fragment: MusicListInfoFragment
) {
    if (info != null) {
        if (info.plist_id == 0) {
            fragment.musicAdapter?.title = "MusicListInfoFragment"
        }
    }
}

/**
 * Takes the same steps as onAddListResult. On success, a toast names the view model's keyword and
 * the result's count and update_time are posted. Failure or null does nothing.
 */
private fun onAddToMyListResult(
    info: MusicOptionEntity?,
    fragment: MusicListInfoFragment
) {
    if (info != null) {
        if (info.success) {
            MusicListInfoFragment.showToast(
                MessageUtils.getString(
                    R.string.str_added_to,
                    fragment.viewModel?.keyword
                )
            )
            // Subscribers to FMEvent.MusicCountUpdate receive the count and update_time carried by
            // the result.
            EventBus.getDefault().post(FMEvent.MusicCountUpdate(info.count, info.update_time))
        }
    }
}

private fun onAddListResult(
    info: MusicOptionEntity?,
    fragment: MusicListInfoFragment
) {
    if (info != null) {
        if (info.success) {
            MusicListInfoFragment.showToast(
                MessageUtils.getString(
                    R.string.str_added_to,
                    fragment.viewModel?.keyword
                )
            )
            EventBus.getDefault().post(FMEvent.MusicCountUpdate(info.count, info.update_time))
        }
    }
}

/**
 * Unlike onSearchListChange, this handler only updates visibility and never touches the adapters
 * or the search bar's stock.
 */
private fun onMusicListChange(
    info: List<MusicInfo>?,
    fragment: MusicListInfoFragment
) {
    if (info != null) {
        if (!info.isNullOrEmpty()) {
            fragment.emptyView?.visibility = View.GONE
            fragment.addMusicButton?.visibility = View.GONE
            fragment.searchBar?.visibility = View.VISIBLE
        } else {
            val emptyView = fragment.emptyView
            if (emptyView != null) {
                emptyView.visibility = View.VISIBLE
            }
            fragment.addMusicButton?.visibility = View.VISIBLE
            fragment.searchBar?.visibility = View.GONE
        }
        // The same plist_id override as in onSearchListChange is applied after the emptiness
        // check.
        fragment.viewModel?.musicListInfoLiveData?.let {
            if (it.value != null) {
                if (it.value!!.plist_id != 0) {
                    fragment.emptyView?.visibility = View.GONE
                }else {
                    fragment.addMusicButton?.visibility = View.GONE
                }
            }
        }
    }
}

/**
 * The adapter is chosen by the hosting activity; under any other activity the list is dropped.
 */
private fun onAddListChanged(list: java.util.ArrayList<MusicInfo>, fragment: MusicListInfoFragment) {
    if (fragment.activity is MusicListInfoActivity) {
        fragment.musicAdapter?.refreshData(list)
    } else if (fragment.activity is MusicAddListActivity) {
        fragment.addMusicAdapter?.submitList(list)
    }
}
