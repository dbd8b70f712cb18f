package unnamed

import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.permissionx.guolindev.request.InvisibleFragment

/**
 * Types 1, 2, 4 and 5 hand follow-up checks of type 7, 6, 3 and 8 to t, but only when r() is true.
 * 8 lands in the final branch.
 */
class PermissionInvokeTask(
    private val fragment: InvisibleFragment,
    private val type: Int
) : () -> Unit {

    override fun invoke() {
        when (type) {
            0 -> {
                fragment.s()
            }

            1 -> {
                if (fragment.r()) {
                    fragment.t(PermissionInvokeTask(fragment, 7))
                }
            }

            2 -> {
                if (fragment.r()) {
                    fragment.t(PermissionInvokeTask(fragment, 6))
                }
            }

            3 -> {
                // Before Android 8.0 there is no per-app grant for installing packages, so the
                // task finishes at once. Otherwise it finishes only when the grant is held.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    fragment.task.finish()
                } else if (fragment.requireActivity().packageManager.canRequestPackageInstalls()) {
                    fragment.task.finish()
                }
            }

            4 -> {
                if (fragment.r()) {
                    fragment.t(PermissionInvokeTask(fragment, 3))
                }
            }

            5 -> {
                if (fragment.r()) {
                    fragment.t(PermissionInvokeTask(fragment, 8))
                }
            }

            6 -> {
                // Below Android 8.0 the task finishes without checking. Otherwise it finishes only
                // if notifications are enabled, and stays open if not.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    fragment.task.finish()
                } else if (NotificationManagerCompat(fragment.requireContext()).b.areNotificationsEnabled()) {
                    fragment.task.finish()
                }
            }

            7 -> {
                // If writing system settings is not allowed, the task is left unfinished.
                if (Settings.System.canWrite(fragment.requireContext())) {
                    fragment.task.finish()
                }
            }

            else -> {
                // All-files access exists only from Android 11, so older versions finish at once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    fragment.task.finish()
                } else if (Environment.isExternalStorageManager()) {
                    fragment.task.finish()
                }
            }
        }
    }
}
