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
                // The decompiled s(): of InvisibleFragment's private result steps, the one for
                // the overlay (system alert window) grant is the only one types 3, 6, 7 and 8 do
                // not spell out here.
                InvisibleFragment::class.java.getDeclaredMethod("onRequestSystemAlertWindowPermissionResult")
                    .apply { isAccessible = true }.invoke(fragment)
            }

            1 -> {
                if (fragment.invisibleCheckForGC()) {
                    fragment.invisiblePostForResult(PermissionInvokeTask(fragment, 7))
                }
            }

            2 -> {
                if (fragment.invisibleCheckForGC()) {
                    fragment.invisiblePostForResult(PermissionInvokeTask(fragment, 6))
                }
            }

            3 -> {
                // Before Android 8.0 there is no per-app grant for installing packages, so the
                // task finishes at once. Otherwise it finishes whether or not the grant is held.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    fragment.invisibleTask.finish()
                } else if (fragment.requireActivity().packageManager.canRequestPackageInstalls()) {
                    fragment.invisibleTask.finish()
                } else {
                    fragment.invisibleTask.finish()
                }
            }

            4 -> {
                if (fragment.invisibleCheckForGC()) {
                    fragment.invisiblePostForResult(PermissionInvokeTask(fragment, 3))
                }
            }

            5 -> {
                if (fragment.invisibleCheckForGC()) {
                    fragment.invisiblePostForResult(PermissionInvokeTask(fragment, 8))
                }
            }

            6 -> {
                // Below Android 8.0 the task finishes without checking. Otherwise it finishes
                // whether or not notifications are enabled.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    fragment.invisibleTask.finish()
                } else if (NotificationManagerCompat.from(fragment.requireContext()).areNotificationsEnabled()) {
                    fragment.invisibleTask.finish()
                } else {
                    fragment.invisibleTask.finish()
                }
            }

            7 -> {
                // The task finishes whether or not writing system settings is allowed.
                if (Settings.System.canWrite(fragment.requireContext())) {
                    fragment.invisibleTask.finish()
                } else {
                    fragment.invisibleTask.finish()
                }
            }

            else -> {
                // All-files access exists only from Android 11, so older versions finish at once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    fragment.invisibleTask.finish()
                } else if (Environment.isExternalStorageManager()) {
                    fragment.invisibleTask.finish()
                } else {
                    fragment.invisibleTask.finish()
                }
            }
        }
    }
}

/** PermissionX's private checkForGC() (the decompiled r()): false once the fragment lost its builder. */
internal fun InvisibleFragment.invisibleCheckForGC(): Boolean =
    InvisibleFragment::class.java.getDeclaredMethod("checkForGC")
        .apply { isAccessible = true }.invoke(this) as Boolean

/** PermissionX's private postForResult(callback) (the decompiled t()): runs the step on the fragment's handler. */
internal fun InvisibleFragment.invisiblePostForResult(callback: () -> Unit) {
    InvisibleFragment::class.java.getDeclaredMethod("postForResult", Function0::class.java)
        .apply { isAccessible = true }.invoke(this, callback)
}
