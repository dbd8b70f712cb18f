/*
 * Sends a feed request with save set to true for one pet when a pet click arrives, then reloads
 * the dialog's pet list from its first page if the call returns a result; the clicked value itself
 * is not read.
 */
package cybemex.project.gdx.dialog

import androidx.lifecycle.lifecycleScope
import com.quavonor.gdxkit.util.OnPetClickListener
import kotlinx.coroutines.launch
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.network.RequestBuilder

class PetCureClickListener(private val dialog: PetListForSendDialog) : OnPetClickListener<String> {

    /**
     * Set only by instance(), so a listener built with the bare constructor throws
     * UninitializedPropertyAccessException on its first click.
     */
    private lateinit var item: PetInfoEntity

    companion object {
        fun instance(dialog: PetListForSendDialog, item: PetInfoEntity): PetCureClickListener {
            val listener = PetCureClickListener(dialog)
            listener.item = item
            return listener
        }
    }

    override fun onPetClick(value: String) {
        // Runs in the dialog's lifecycle scope, so the request is cancelled if the dialog is
        // destroyed first.
        dialog.lifecycleScope.launch {
            val rb = RequestBuilder().set("save", "true").set("pet_id", item._id)
            val result = dialog.model.apiManager.doFeedPet(rb)
            if (result != null) {
                dialog.adapter.startFetchDataAuto(0)
            }
        }
    }

}
