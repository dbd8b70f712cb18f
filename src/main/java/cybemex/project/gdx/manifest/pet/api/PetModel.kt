/*
 * Fetches one pet's info for a given type in the owner's lifecycle scope and publishes the result
 * through petData; a null type or owner does nothing.
 */
package cybemex.project.gdx.manifest.pet.api

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch

import cybemex.project.gdx.model.PetInfoEntity

/**
 * 宠物的独立数据
 */
class PetModel {

    val apiManager = PetApiManager()

    val petData = MutableLiveData<PetInfoEntity?>()

    fun fetchPetData(petType: String?, lifecycleOwner: LifecycleOwner?) {
        if (petType != null && lifecycleOwner != null) {
            // lifecycleScope runs on the main thread, so setting value directly is allowed, and
            // the coroutine is cancelled when the owner is destroyed.
            lifecycleOwner.lifecycleScope.launch { petData.value = apiManager.getPetDataInfo(petType) }
        }
    }

}
