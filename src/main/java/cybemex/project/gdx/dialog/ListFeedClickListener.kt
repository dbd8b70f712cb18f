/*
 * Ties a feed choice to one pet row of the list dialog by setting that pet's id on the entity
 * before handing both to the dialog.
 */
package cybemex.project.gdx.dialog

import com.quavonor.gdxkit.util.OnPetClickListener

import cybemex.project.gdx.model.PetFeedEntity
import cybemex.project.gdx.model.PetInfoEntity

class ListFeedClickListener(
    private val dialog: PetListDialog,
    private val item: PetInfoEntity
) : OnPetClickListener<PetFeedEntity> {
    override fun onPetClick(entity: PetFeedEntity) {
        // Overwrites any pet id already on the entity.
        entity.pet_id = item._id
        dialog.doFeed(item, entity)
    }
}
