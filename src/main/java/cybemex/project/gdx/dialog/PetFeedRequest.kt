/*
 * Sends a feed request with the entity's pet id, count and wealth type, then reloads the list
 * dialog's pets.
 */
package cybemex.project.gdx.dialog

import cybemex.project.gdx.model.PetFeedEntity
import cybemex.project.network.RequestBuilder

class PetFeedRequest(private val entity: PetFeedEntity, private val dialog: PetListDialog) {

    suspend fun run() {
        val request = RequestBuilder()
            .set("pet_id", entity.pet_id)
            .set("count", entity.count.toString())
            .set("wealth_type", entity.wealth_type)

        // A null reply returns here, so the list is reloaded only after a non-null reply.
        dialog.model.apiManager.doFeedPet(request) ?: return

        dialog.petListAdapter.startFetchDataAuto(0)
    }
}
