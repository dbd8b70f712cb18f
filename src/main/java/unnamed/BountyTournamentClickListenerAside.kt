package unnamed

import android.view.View

/**
 * Cases 1 and 3 of BountyTournamentClickListener, moved aside: nothing in the program constructs a
 * BountyTournamentClickListener, and these cases call BountyTournamentFragment's onRankingClick,
 * dismissPanel and getTipImage, which exist nowhere in the program.
 */
object BountyTournamentClickListenerAside {
    fun case1(fragment: BountyTournamentFragment, mode: Int, v: View) {
        when (mode) {
            1 -> fragment.onRankingClick()
        }
    }

    fun case3(fragment: BountyTournamentFragment, mode: Int, v: View) {
        when (mode) {
            3 -> {
                fragment.dismissPanel()
                fragment.getTipImage()?.visibility = View.GONE
            }
        }
    }
}
