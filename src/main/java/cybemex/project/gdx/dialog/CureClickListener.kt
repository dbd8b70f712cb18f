/*
 * Listener that ignores the clicked string and runs the info dialog's save in that dialog's
 * lifecycle scope.
 */
package cybemex.project.gdx.dialog

import androidx.lifecycle.lifecycleScope

import com.quavonor.gdxkit.util.OnPetClickListener

import kotlinx.coroutines.launch

class CureClickListener(private val dialog: PetInfoDialog) : OnPetClickListener<String> {
    override fun onPetClick(value: String) {
        // The coroutine is cancelled with the dialog's lifecycle.
        dialog.lifecycleScope.launch { dialog.doSave() }
    }
}
