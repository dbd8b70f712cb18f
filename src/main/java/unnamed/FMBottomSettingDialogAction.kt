/*
 * Wraps a dialog and a reference as a no-argument callback: mode 0 runs startSongNo, any other
 * mode runs startSongLooped.
 */
package unnamed

import kotlin.jvm.internal.Ref
import cybemex.project.fmroom.dialog.FMBottomSettingDialog

class FMBottomSettingDialogAction(private val dialog: FMBottomSettingDialog, private val ref: Ref.ObjectRef<*>, private val mode: Int) :
    Function0<Any?> {
    override fun invoke(): Any? = when (mode) {
        0 -> FMBottomSettingDialog.startSongNo(dialog, ref)
        else -> FMBottomSettingDialog.startSongLooped(dialog, ref)
    }
}
