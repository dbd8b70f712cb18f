/*
 * Handles the dialog's watch button by sending a down-seat command for the user's seat position,
 * unless the guard below blocks it.
 */
package cybemex.norlevik.view

import com.R
import com.garteria.ToastToolKit

import cybemex.norlevik.dialog.FlightUserDialog
import cybemex.norlevik.manager.NorleVikDataSourceManager

internal class NorleVikHigViewWatchedListener(private val userId: String, private val view: NorleVikHigView, private val userPosition: Int) : FlightUserDialog.WatchedClickListener {
    override fun onWatch() {
        // Blocked for a seated user while a game is playing. A toast is shown and nothing is sent.
        if (NorleVikDataSourceManager.getInstance().isUpSeat(userId) && NorleVikDataSourceManager.getInstance().isPlaying()) {
            ToastToolKit.showShort(R.string.str_spy_room_vote_no_op)
            return
        }
        view.sendJsDownSeat(userPosition)
    }
}
