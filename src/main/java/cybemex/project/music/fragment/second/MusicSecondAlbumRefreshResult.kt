/*
 * Finishes a request that loadData started. On success it redraws the list and search bar from
 * MusicStock.readyList, shows the load-more button only for a non-empty list, and picks a toast
 * for an empty or missing result. On error it shows a request-failed toast. Every path ends by
 * stopping the spinner and clearing loading, which allows next-page loads again.
 */
package cybemex.project.music.fragment.second

import android.text.TextUtils
import android.view.View

import com.R
import com.garteria.ToastToolKit

import cybemex.project.fmroom.model.FMSquareAudios
import cybemex.project.music.MusicStock

// 根据请求结果刷新列表、加载更多按钮与提示
internal fun MusicSecondAlbumFragment.applyRefreshResult(e: Exception?,
                                                         result: FMSquareAudios?,
                                                         needToast: Boolean,
                                                         keyword: String) {
    if (e == null) {
        if (result != null) {
            // The displayed list comes from MusicStock.readyList, not from result.datas.
            // result.datas only decides the empty-result toast.
            val list = MusicStock.readyList
            adapter?.refreshData(list)
            searchBar?.changeStock(list)
            if (list.isEmpty()) {
                loadMoreButton.visibility = View.GONE
            } else {
                loadMoreButton.visibility = View.VISIBLE
            }
            // For example, a name search starts with needToast false and firstPage true, so an
            // empty datas shows the no-search-song toast. A scroll load passes needToast true and
            // shows no-more-data instead.
            if (result.datas.isEmpty()) {
                if (needToast) {
                    ToastToolKit.showRes(R.string.str_no_more_data)
                } else if (firstPage && !TextUtils.isEmpty(keyword)) {
                    ToastToolKit.showRes(R.string.str_fm_no_search_song)
                }
            }
        } else {
            // A null result with no exception gets the same toast choice as an empty one, but the
            // list and button are left unchanged.
            if (needToast) {
                ToastToolKit.showRes(R.string.str_no_more_data)
            } else if (firstPage && !TextUtils.isEmpty(keyword)) {
                ToastToolKit.showRes(R.string.str_fm_no_search_song)
            }
        }
    } else {
        // 错误
        ToastToolKit.showRes(R.string.txt_request_failed)
    }
    swipeRefreshLayout.isRefreshing = false
    loading = false
}
