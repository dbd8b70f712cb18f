/*
 * Handles the dialog's kick button by asking the page to kick that user out, unless the guard
 * below blocks it.
 */
package cybemex.norlevik.view

import com.R
import com.garteria.ToastToolKit

import cybemex.norlevik.dialog.FlightUserDialog
import cybemex.norlevik.manager.NorleVikDataSourceManager

internal class NorleVikHigViewKickListener(private val userId: String?, private val view: NorleVikHigView) : FlightUserDialog.KickClickListener {
    override fun onKick() {
        // A seated user cannot be kicked while a game is playing. The toast is shown instead and
        // no command is sent.
        if (NorleVikDataSourceManager.getInstance().isUpSeat(userId) && NorleVikDataSourceManager.getInstance().isPlaying()) {
            ToastToolKit.showShort(R.string.str_spy_room_vote_no_op)
            return
        }
        // userId is nullable in the constructor but must be non-null here, or the !! throws.
        view.sendJsKickOut(userId!!)
    }
}
