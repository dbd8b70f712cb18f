/*
 * Starts a drag on a RecyclerView holder through the stored ItemTouchHelper. Mode 0 goes through
 * DiscoMusicFragment.startItemDrag, and modes 1, 2 and any other call startDrag directly. A holder
 * that is not a RecyclerView.ViewHolder fails the cast.
 */
package unnamed

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import cybemex.project.voice.dj.fragment.DiscoMusicFragment

class DragStartFunction(val touchHelper: ItemTouchHelper, val mode: Int)
        : Function1<Any?, Any?> {

    /**
     * Returns whatever the chosen call returns, so the caller gets that result as Any?.
     */
    override fun invoke(holder: Any?): Any? {
        return when(mode) {
            0 -> {
                DiscoMusicFragment.startItemDrag(
                        touchHelper, holder as RecyclerView.ViewHolder
                )
            }
            1 -> {
                touchHelper.startDrag(holder as RecyclerView.ViewHolder)
            }
            2 -> {
                touchHelper.startDrag(holder as RecyclerView.ViewHolder)
            }
            else -> {
                touchHelper.startDrag(holder as RecyclerView.ViewHolder)
            }
        }
    }
}
