package cybemex.project.hig.bounty.fragment

/**
 * Told by the bounty room context when it is released, so the tournament page can leave the way
 * its back button does.
 */
interface BountyTournamentListener {
    fun onDestroy()
}
