/*
 * Waits on a chorus join during a sing-role switch. On success it reports to the switch listener
 * first, then tells every event handler the role changed from oldRole to newRole. On failure it
 * reverts newRole and reports a join-channel failure, whatever the logged reason was.
 */
package cybemex.project.common.engine.ktvapi

import com.garteria.PLog

class KTVApiImplSwitchRoleListenerFirstListener(
        private val ktvApi: KTVApiImpl,
        private val switchRoleStateListener: ISwitchRoleStateListener?,
        private val oldRole: KTVSingRole,
        private val newRole: KTVSingRole
) : OnJoinChorusStateListener {

    override fun onJoinChorusSuccess() {
        PLog.logInfo(ktvApi.tag, "onJoinChorusSuccess")
        switchRoleStateListener?.onSwitchRoleSuccess()
        ktvApi.eventHandlers.forEach {
            it.onSingRoleChanged(oldRole, newRole)
        }
    }

    override fun onJoinChorusFailed(reason: KTVJoinChorusFailReason) {
        PLog.logInfo(ktvApi.tag, "onJoinChorusFail reason：$reason")
        ktvApi.revertSingRole(newRole)
        switchRoleStateListener?.onSwitchRoleFailed(SwitchRoleFailReason.JOIN_CHANNEL_FAIL)
    }
}
