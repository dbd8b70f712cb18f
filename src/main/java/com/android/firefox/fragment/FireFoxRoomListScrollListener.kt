/*
 * Requests the next page of rooms once the list is scrolled to its end.
 */
package com.android.firefox.fragment

import androidx.recyclerview.widget.RecyclerView

class FireFoxRoomListScrollListener constructor(private val fragment: FireFoxRoomListDialogFragment) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // At the bottom, extent plus offset reaches the range, e.g. 800 + 1200 >= 2000; the page
        // is bumped before loadRooms(false), which keeps it.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
            if (fragment.loadable) {
                fragment.loadable = false
                ++fragment.page
                fragment.loadRooms(false)
            }
        }
    }
}
