/*
 * Recalls the current room's pet through the given PetApiManager, and sends no request when there
 * is no pet or the pet has no _id.
 */
package cybemex.project.common.functionbox.action

import cybemex.project.gdx.manifest.pet.api.PetApiManager
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

private suspend fun recallDiscoPet(manager: PetApiManager) {
    VoiceRoomDataSourceManager.getInstance().petInfo?._id?.run {
        manager.recallPet(this)
    }
}
