/*
 * Feeds observed values into a BountyTournamentFragment, with kind choosing how each value is
 * read. Kind 1 reads it as a map of championship table rows and refills whichever list is visible.
 * Every other kind reads it as a BountyInFo and posts the eliminated-view update through the
 * fragment.
 */
package unnamed

import android.view.View
import androidx.lifecycle.Observer
import cybemex.project.hig.bounty.action.BountyInFo
import cybemex.project.hig.bounty.fragment.BountyTournamentFragment
import cybemex.project.hig.championships.action.TableInfoChampionshipsBean

class BountyTournamentObserver(private val fragment: BountyTournamentFragment, private val kind: Int) : Observer<Any?> {



    override fun onChanged(value: Any?) {

        when (kind) {
            1 -> {
                val mode = value as Map<*, *>?
                val primaryListView = fragment.competitionsView
                val knockoutAdapter = fragment.knockoutAdapter
                val rankAdapter = fragment.competitionsAdapter

                // The competitions list is checked first. If neither list is visible, the map is
                // dropped.
                if (primaryListView?.visibility == View.VISIBLE) {
                    // The adapter is emptied and then filled one row at a time in the map's
                    // iteration order. A null map leaves it empty.
                    rankAdapter.submitList(emptyList())
                    mode?.forEach {
                        rankAdapter.add(it.value as TableInfoChampionshipsBean)
                        rankAdapter.notifyDataSetChanged()
                    }
                } else {
                    if (fragment.knockoutView?.visibility == View.VISIBLE) {
                        knockoutAdapter.submitList(emptyList())
                        mode?.forEach {
                            knockoutAdapter.add(it.value as TableInfoChampionshipsBean)
                            knockoutAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
            else -> {

                val info = value as BountyInFo?
                fragment.post(Runnable {
                    info?.let { fragment.updateEliminatedView(it) }
                })


            }
        }
    }

}
