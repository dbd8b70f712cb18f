/*
 * Recalls the pet held by the action's room context, and sends nothing when that pet or its _id is
 * null.
 */
package cybemex.project.common.functionbox.action

import cybemex.project.gdx.manifest.pet.api.PetApiManager

suspend fun recallActionPet(action: RoomDecorateAction, petApiManager: PetApiManager) {
    action.roomContext.getPetInfo()?.let {
        it._id?.let { id->
            petApiManager.recallPet(id)
        }
    }
}
