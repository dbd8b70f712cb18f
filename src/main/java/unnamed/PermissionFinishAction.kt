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
                    // A grant adds the permission to f and removes it from g and h, so it ends up
                    // listed in f alone before the task finishes.
                    fragment.pb.f.add(android.Manifest.permission.BODY_SENSORS_BACKGROUND)
                    fragment.pb.g.remove(android.Manifest.permission.BODY_SENSORS_BACKGROUND)
                    fragment.pb.h.remove(android.Manifest.permission.BODY_SENSORS_BACKGROUND)
                    fragment.task.finish()
                } else {
                    // The rationale result is unused, so a denial leaves f, g and h unchanged and
                    // still finishes the task.
                    fragment.shouldShowRequestPermissionRationale(android.Manifest.permission.BODY_SENSORS_BACKGROUND)
                    // only fails fast if the builder was never initialised
                    fragment.pb
                    fragment.task.finish()
                }
                Unit
            }

            1 -> {
                val fragment = target as com.permissionx.guolindev.request.InvisibleFragment

                if(granted) {
                    fragment.pb.f.add(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    fragment.pb.g.remove(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    fragment.pb.h.remove(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    fragment.task.finish()
                } else {
                    fragment.shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    // only fails fast if the builder was never initialised
                    fragment.pb
                    fragment.task.finish()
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
