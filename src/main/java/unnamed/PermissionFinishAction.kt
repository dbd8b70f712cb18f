package unnamed

import android.view.View
import cybemex.project.voice.dialog.RoomWelcomeSetDialog

/**
 * The kind selects the branch and the type target must have: 0 and 1 cast it to InvisibleFragment,
 * any other value to RoomWelcomeSetDialog.
 */
class PermissionFinishAction(
    @JvmField val granted: Boolean,
    @JvmField val target: View.OnCreateContextMenuListener,
    @JvmField val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val fragment = target as com.permissionx.guolindev.request.InvisibleFragment

                if(granted) {
                    // A grant adds the permission to f and removes it from g and h (granted, denied
                    // and permanently denied), so it ends up listed in f alone before the task
                    // finishes.
                    fragment.invisiblePb.grantedPermissions.add(android.Manifest.permission.BODY_SENSORS_BACKGROUND)
                    fragment.invisiblePb.deniedPermissions.remove(android.Manifest.permission.BODY_SENSORS_BACKGROUND)
                    fragment.invisiblePb.permanentDeniedPermissions.remove(android.Manifest.permission.BODY_SENSORS_BACKGROUND)
                    fragment.invisibleTask.finish()
                } else {
                    // The rationale result is unused, so a denial leaves f, g and h unchanged and
                    // still finishes the task.
                    fragment.shouldShowRequestPermissionRationale(android.Manifest.permission.BODY_SENSORS_BACKGROUND)
                    // only fails fast if the builder was never initialised
                    fragment.invisiblePb
                    fragment.invisibleTask.finish()
                }
                Unit
            }

            1 -> {
                val fragment = target as com.permissionx.guolindev.request.InvisibleFragment

                if(granted) {
                    fragment.invisiblePb.grantedPermissions.add(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    fragment.invisiblePb.deniedPermissions.remove(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    fragment.invisiblePb.permanentDeniedPermissions.remove(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    fragment.invisibleTask.finish()
                } else {
                    fragment.shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    // only fails fast if the builder was never initialised
                    fragment.invisiblePb
                    fragment.invisibleTask.finish()
                }
                Unit
            }

            else -> {
                val dialog = target as cybemex.project.voice.dialog.RoomWelcomeSetDialog
                RoomWelcomeSetDialog.dispatchWelcomeChoice(granted, dialog)
            }
        }
    }
}

/**
 * PermissionX keeps the fragment's builder and chain task private, so the decompiled `pb` / `task`
 * reads go through reflection on those fields.
 */
internal val com.permissionx.guolindev.request.InvisibleFragment.invisiblePb: com.permissionx.guolindev.request.PermissionBuilder
    get() = com.permissionx.guolindev.request.InvisibleFragment::class.java.getDeclaredField("pb")
        .apply { isAccessible = true }.get(this) as com.permissionx.guolindev.request.PermissionBuilder

internal val com.permissionx.guolindev.request.InvisibleFragment.invisibleTask: com.permissionx.guolindev.request.ChainTask
    get() = com.permissionx.guolindev.request.InvisibleFragment::class.java.getDeclaredField("task")
        .apply { isAccessible = true }.get(this) as com.permissionx.guolindev.request.ChainTask
