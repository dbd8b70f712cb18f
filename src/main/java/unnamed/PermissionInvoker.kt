/*
 * Unwraps value with !!, so a null value throws NullPointerException, and only when fragment.r()
 * returns true is a PermissionFinishAction built with that flag and handed to t. Kind 0 passes 1
 * to the action, and any other kind passes 0.
 */
package unnamed

import com.permissionx.guolindev.request.InvisibleFragment

class PermissionInvoker(val fragment: InvisibleFragment, val value: Boolean?, val kind: Int) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                val allGranted = value!!
                val pendingResult = fragment
                if (pendingResult.r()) {
                    pendingResult.t(PermissionFinishAction(allGranted, pendingResult, 1))
                }
            }

            else -> {
                val allGranted = value!!
                val pendingResult = fragment
                if (pendingResult.r()) {
                    pendingResult.t(PermissionFinishAction(allGranted, pendingResult, 0))
                }
            }
        }
    }
}
