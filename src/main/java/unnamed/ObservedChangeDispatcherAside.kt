package unnamed

import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.gdx.PetRoomPositionController
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.music.fragment.AddedStateUpdater

/**
 * Kinds 4, 22, 23, 25 and 27 of ObservedChangeDispatcher, moved aside: no caller constructs these
 * kinds (callers construct 0, 1, 5-7, 11, 21, 28 and 29), and they call members and classes that
 * exist nowhere in the build (PersonalInfoActivity.setPetEntity, PetRoomPositionController.invokeFunction,
 * and MusicListCallback and AddedStateUpdater, which nothing constructs and which stay out).
 */
object ObservedChangeDispatcherAside {
    fun cases(target: Any?, kind: Int, value: Any?) {
        when (kind) {
            4 -> (target as AddedStateUpdater)(value)
            22 -> (target as MusicListCallback)(value)
            23 -> (target as MusicListCallback)(value)
            25 -> PersonalInfoActivity.setPetEntity(target as PersonalInfoActivity, value as PetInfoEntity?)
            27 -> PetRoomPositionController.invokeFunction(target as PetRoomPositionInvoker, value)
        }
    }
}
