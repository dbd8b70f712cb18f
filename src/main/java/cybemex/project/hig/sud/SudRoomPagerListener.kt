/*
 * Single-callback contract for reacting when a page changes, carrying no details.
 */
package cybemex.project.hig.sud

interface SudRoomPagerListener {
    fun onPageChanged()
}
