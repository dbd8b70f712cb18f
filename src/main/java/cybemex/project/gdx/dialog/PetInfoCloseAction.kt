/*
 * Decides what closing the pet info dialog does, as a no-argument function object. Opened from the
 * main page, it either asks for confirmation or cancels the showing. Opened from anywhere else, it
 * calls recall() on the dialog.
 */
package cybemex.project.gdx.dialog

import androidx.lifecycle.lifecycleScope
import com.R
import kotlinx.coroutines.launch
import cybemex.project.common.dialog.ConfirmDialog
import unnamed.PetInfoClickListener

class PetInfoCloseAction constructor(private val petInfoDialog: PetInfoDialog, private val confirmClose: Boolean) : () -> Unit {
    override fun invoke() {
        if (petInfoDialog.fromType == "FROM_MAIN_PAGE") {
            if (confirmClose) {
                // requireContext() throws when the dialog has no context, so while the dialog is
                // detached the confirming branch does nothing at all.
                if (petInfoDialog.context != null) {
                    ConfirmDialog(petInfoDialog.requireContext())
                            .addConfirmAction(PetInfoClickListener(petInfoDialog, 1))
                            .setContent(petInfoDialog.getString(R.string.pet_close_tint))
                            .setTitle(petInfoDialog.getString(R.string.pet_close_confirm))
                            .show()
                }
            } else {
                petInfoDialog.lifecycleScope.launch { petInfoDialog.cancelShow() }
            }
        } else {
            petInfoDialog.lifecycleScope.launch { petInfoDialog.recall() }
        }
    }
}
