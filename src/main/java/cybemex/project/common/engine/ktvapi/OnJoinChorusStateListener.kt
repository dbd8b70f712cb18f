package cybemex.project.common.engine.ktvapi

/**
 * Outcome of joining the chorus channel.
 */
interface OnJoinChorusStateListener {
    fun onJoinChorusSuccess()

    fun onJoinChorusFailed(reason: KTVJoinChorusFailReason)
}
