package cybemex.project.gdx.model

class PetOperation constructor(val operationCode: Int, petInfoEntity: PetInfoEntity?) {

    @JvmField
    var petInfo: PetInfoEntity? = null
    /** The room type of the dialog that sent a gift operation. */
    var roomType: String? = null
    /**
     * Never returns null: a null entity is replaced by a new empty one, which is then kept.
     */
    fun getPetInfo(): PetInfoEntity {
        if (petInfo == null) {
            petInfo = PetInfoEntity()
        }
        return petInfo!!
    }

    init {
        petInfo = petInfoEntity
    }

    /**
     * Any code up to OPERATION_GETTING_PET (1), including 0 and negatives, counts as basic.
     */
    fun isBasicStage(): Boolean {
        return operationCode <= OPERATION_GETTING_PET
    }

    fun isCompleted(): Boolean {
        return operationCode == OPERATION_COMPLETE
    }

    companion object {
        const val OPERATION_GETTING_PET = 1
        const val OPERATION_COMPLETE = 6
        /** Touching the pet completes the operation; the gift code is the one SendGiftToPet posts. */
        const val OPERATE_TOUCH = OPERATION_COMPLETE
        const val OPERATE_GIFT = 2
    }
}
