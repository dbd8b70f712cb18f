package unnamed

import android.view.View
import cybemex.liteVideo.activity.LitePlayerActivity
import cybemex.project.hig.view.HIGView
import cybemex.project.music.entity.MusicListEntity
import cybemex.project.music.entity.MusicListInfo
import cybemex.project.music.fragment.MusicAddListFragment
import cybemex.project.music.MusicStock

/**
 * Cases 16, 19 and 23 of CallbackDispatcher, moved aside: no caller constructs these kinds, and
 * they read members that exist nowhere in the program: HIGView.onViewClick,
 * LitePlayerActivity.applyExpandFraction with its playerContainer, and MusicAddListFragment's
 * viewModel.currentPlistId (the fragment holds mViewModel, a MusicViewModel without it).
 */
object CallbackDispatcherAside {
    fun case16(target: Any?, caseIndex: Int, it: Any?): Any? {
        when (caseIndex) {
            16 -> {
                return HIGView.onViewClick(target as HIGView, it as View)
            }
        }
        return null
    }

    fun case19(target: Any?, caseIndex: Int, it: Any?): Any? {
        when (caseIndex) {
            19 -> {
                (target as LitePlayerActivity).run {
                    // This branch returns null rather than the run result.
                    val fraction = it as Float
                    LitePlayerActivity.applyExpandFraction(playerContainer, fraction)
                }
                return null
            }
        }
        return null
    }

    fun case23(target: Any?, caseIndex: Int, it: Any?): Any? {
        when (caseIndex) {
            23 -> {
                return (target as MusicAddListFragment).run {
                    val list = it as MusicListEntity?
                    if (list != null) {
                        // The adapter never shows playlists with plist_id 0 or the current
                        // playlist, but the cache gets the full unfiltered play_lists. A null
                        // entity leaves both unchanged.
                        val rewardList = list.play_lists
                        listAdapter.submitList(ArrayList<MusicListInfo>().apply {
                            for (item in rewardList) {
                                if (item.plist_id != 0 && item.plist_id != viewModel.currentPlistId) {
                                    add(item)
                                }
                            }
                        })
                        MusicStock.replaceCachedList(list.play_lists)
                    }
                }
            }
        }
        return null
    }
}
