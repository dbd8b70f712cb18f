/*
 * Asks the server to call out the given pet into the list dialog's room.
 */
package cybemex.project.gdx.dialog

import cybemex.project.gdx.model.PetInfoEntity

class CallPetAction(private val dialog: PetListDialog, private val item: PetInfoEntity) {

    suspend fun call() {
        val code = dialog.model.apiManager.callOutPet(item._id, dialog.roomId)
        // Only code 1000 closes the dialog; any other code leaves it open.
        if (code == 1000) dialog.dismiss()
    }
}
