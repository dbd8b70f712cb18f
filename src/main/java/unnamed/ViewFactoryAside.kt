package unnamed

import androidx.room.InvalidationTracker
import cybemex.project.gdx.PetRoomPositionController
import cybemex.project.gdx.dialog.PetCureDialog
import cybemex.project.gdx.dialog.PetListDialog
import cybemex.project.hig.bounty.dialog.ParticipantsDialog

/**
 * Kinds 8, 21, 22, 24 and 25 of ViewFactory, moved aside: no caller constructs these kinds
 * (callers construct 2, 3 and 13), and they read members that exist nowhere or are closed to the
 * app (Room's InvalidationTracker.a, ParticipantsDialog.createTopAdapter,
 * PetCureDialog.onConfirmClick, PetListDialog.runInitViewCheck, PetRoomPositionController.resetAll).
 */
object ViewFactoryAside {
    fun cases(target: Any, kind: Int): Any? {
        return when (kind) {
                // Yields a Boolean that is true when i() is false or l() is true.
                8 -> (target as InvalidationTracker).let { (it.a.i().not() || it.a.l()) }
                21 -> ParticipantsDialog.createTopAdapter(target as ParticipantsDialog)
                22 -> PetCureDialog.onConfirmClick(target as PetCureDialog)
                24 -> PetListDialog.runInitViewCheck(target as PetListDialog)
                25 -> PetRoomPositionController.resetAll(target as PetRoomPositionController)
                else -> null
            }
    }
}
