/*
 * Loads the next page of red packet history when the user stops scrolling at the bottom of the
 * list. pageNum is the page count given at construction, and fragment.currentPage is only read
 * here.
 */
package cybemex.redpacket.dialog

import android.widget.AbsListView
import android.widget.ListView

import cybemex.redpacket.RedPacketApiManager

import unnamed.RedPacketCallback

class HistoryScrollListener(private val fragment: SendRedPacketDialogFragment, private val pageNum: Int, private val listView: ListView) : AbsListView.OnScrollListener {

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        // Requests fire only once scrolling is idle, not during flings, and only while currentPage
        // is below pageNum.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && fragment.currentPage < pageNum) {
            if (listView.lastVisiblePosition == fragment.historyAdapter.count - 1) {
                val redPacketContext = fragment.redPacketContext
                val packetId = redPacketContext?.getPacketId()
                // Requests page currentPage + 1 with 20 rows. If redPacketContext is missing, it
                // sends a null packet id and the device clock's time.
                RedPacketApiManager.getPacketList(packetId,
                        redPacketContext?.getCurrentTimeMillis() ?: System.currentTimeMillis(),
                        fragment.currentPage + 1,
                        20,
                        RedPacketCallback(fragment, 7))
            }
        }
    }

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {}
}
