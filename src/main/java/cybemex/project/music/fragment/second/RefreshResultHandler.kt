/*
 * Applies a music-list response to the fragment. A failure shows a toast and may roll back the
 * page counter, while a success reloads the adapter and search bar from MusicStock.loadingList,
 * shows load-more only for a non-empty list and picks a toast for an empty page. The function
 * always ends by stopping the spinner and clearing loading.
 */
package cybemex.project.music.fragment.second

import android.text.TextUtils
import android.view.View

import com.R
import com.garteria.ToastToolKit

import cybemex.project.music.MusicListParseBean
import cybemex.project.music.MusicStock

fun MusicSecondUploadFragment.handleRefreshResult(
        exception: Exception?,
        result: MusicListParseBean.Data?,
        needToast: Boolean,
        keyStr: String
) {
    exception?.let {
        ToastToolKit.showRes(R.string.txt_request_failed)
        // A failed next-page load steps the counter back so the same page is requested again.
        if (needToast && page > 1) {
            page--
        }
    } ?: run {
        if (result != null) {
            val list = MusicStock.loadingList
            adapter?.refreshData(list)
            searchBar?.changeStock(list)
            if (list.isEmpty()) {
                loadMoreButton.visibility = View.GONE
            } else {
                loadMoreButton.visibility = View.VISIBLE
            }
            if (result.docs.isEmpty()) {
                adapter?.let {
                    // Example: with 40 rows held, a total of 40 and the list still at the bottom,
                    // an empty scroll-driven page shows no-more-data.
                    if (needToast && it.musicList.size >= result.total && atBottom) {
                        ToastToolKit.showRes(R.string.str_no_more_data)
                    } else if (firstPageLoad && !TextUtils.isEmpty(keyStr)) {
                        ToastToolKit.showRes(R.string.str_fm_no_search_song)
                    }
                }
            }
        } else {
            // A null result without an exception is handled like an empty page: needToast, which
            // marks a scroll-driven load, gets the no-more-data toast.
            if (needToast) {
                ToastToolKit.showRes(R.string.str_no_more_data)
            } else if (firstPageLoad && !TextUtils.isEmpty(keyStr)) {
                ToastToolKit.showRes(R.string.str_fm_no_search_song)
            }
        }

    }
    swipeRefreshLayout?.let {
        it.isRefreshing = false
    }
    loading = false

}
