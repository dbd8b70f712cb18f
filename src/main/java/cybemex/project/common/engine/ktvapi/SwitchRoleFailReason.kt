/*
 * Two role-switch failure reasons, each carrying a fixed integer code.
 */
package cybemex.project.common.engine.ktvapi

enum class SwitchRoleFailReason(val value: Int) {
    JOIN_CHANNEL_FAIL(0),
    NO_PERMISSION(1)
}
