package cybemex.project.common.engine.ktvapi

/**
 * Outcome of KTVApiImpl.switchSingerRole.
 */
interface ISwitchRoleStateListener {
    fun onSwitchRoleSuccess()

    fun onSwitchRoleFailed(reason: SwitchRoleFailReason)
}
