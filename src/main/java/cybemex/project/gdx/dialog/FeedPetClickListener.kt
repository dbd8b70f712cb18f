/*
 * Stamps the info dialog's pet id onto a chosen feed and runs the feed in that dialog's lifecycle
 * scope.
 */
package cybemex.project.gdx.dialog

import androidx.lifecycle.lifecycleScope

import com.quavonor.gdxkit.util.OnPetClickListener

import kotlinx.coroutines.launch

import cybemex.project.gdx.model.PetFeedEntity

class FeedPetClickListener(private val dialog: PetInfoDialog) : OnPetClickListener<PetFeedEntity> {
    override fun onPetClick(entity: PetFeedEntity) {
        // The id must be set here because doFeed receives only the entity.
        entity.pet_id = dialog.petId
        dialog.lifecycleScope.launch { dialog.doFeed(entity) }
    }
}
