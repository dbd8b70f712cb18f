package unnamed

import cybemex.project.hig.bounty.view.BountyRoomView

/**
 * Runs when a table's result dialog (BountyOverDialog) is closed by its button or timer: the room
 * goes back to its first page with swiping off. Mode 1 comes from the player's own table, mode 0
 * from a watched one; both end the same way.
 */
class BountyOverCallback(val view: BountyRoomView, val mode: Int) : () -> Unit {
    override fun invoke() {
        view.resetPager()
    }
}
