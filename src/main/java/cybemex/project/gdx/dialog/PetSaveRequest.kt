/*
 * Sends a save request for one pet through the feed call, then reloads the list dialog's pets.
 */
package cybemex.project.gdx.dialog

import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.network.RequestBuilder

class PetSaveRequest(private val item: PetInfoEntity, private val dialog: PetListDialog) {

    suspend fun run() {
        // Only the save flag and pet id are sent, with no count or wealth type.
        val request = RequestBuilder()
            .set("save", "true")
            .set("pet_id", item._id)

        // A null reply skips the reload.
        dialog.model.apiManager.doFeedPet(request) ?: return
        dialog.petListAdapter.startFetchDataAuto(0)
    }
}
