/*
 * Recalls the pet stored in the VoiceRoomDataSourceManager singleton through the pet API; a null
 * manager, pet or _id means no recall is sent.
 */
package cybemex.project.common.functionbox.action

import cybemex.project.gdx.manifest.pet.api.PetApiManager
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

suspend fun recallCurrentPet(petApiManager: PetApiManager) {
    VoiceRoomDataSourceManager.getInstance()?.petInfo?.let {
        it._id?.let {
            petApiManager.recallPet(it)
        }
    }
}
