package unnamed


/**
 * Case 0 of BountyTournamentObserver, moved aside: nothing in the program constructs a
 * BountyTournamentObserver, and this case writes BountyTournamentFragment.countView, which exists
 * nowhere in the program.
 */
object BountyTournamentObserverAside {
    fun case0(fragment: BountyTournamentFragment, kind: Int, value: Any?) {
        when (kind) {
            0 -> {
                (value as Int?)?.let {
                    if (it > 0) {
                        fragment.countView?.text = value.toString()
                    } else {
                        fragment.countView?.text = "0"
                    }
                }
            }
        }
    }
}
