/*
 * Opens the pet list dialog for the current room, unless the room is a disco dancing room. When
 * the user is master and the decorate view is showing, a tips dialog comes first, and its confirm
 * runnable receives this action and the dialog. Only openPetList posts Dismiss, so the refusal and
 * the tips dialog paths post nothing.
 */
package cybemex.project.common.functionbox.action

import android.content.Context

import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit

import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.FunctionBoxEvent
import cybemex.project.common.functionbox.Updatable
import cybemex.project.gdx.dialog.PetListDialog
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.TipsDialog
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.view.VoiceRoomDecorateView

import unnamed.MultiTaskRunnable4
import unnamed.DialogDismissListener

class SummonPetsAction(icon: Int, title: Int, observer: Updatable) : BoxAction(icon, title, observer) {

    lateinit var context: Context

    override fun performAction() {
        if (VoiceRoomDataSourceManager.getInstance().isDiscoDancingRoom) {
            ToastToolKit.showRes(R.string.str_summon_pets_cannot_used);
            return
        }
        // Non-masters, and masters whose decorate view is not showing, go straight to openPetList.
        if ((VoiceRoomDataSourceManager.getInstance().selfIsMaster())) {
            if (VoiceRoomDecorateView.getIsShow()) {
                val dialog = TipsDialog(context)
                // The method returns right after showing this dialog, without opening the pet list
                // or posting Dismiss.
                dialog.setTitles(R.string.dialog_hint)
                        .setTips(R.string.room_decorate_pre)
                        .setConfirm(R.string.confirm, MultiTaskRunnable4(22, this, dialog))
                        .setCancel(R.string.str_cancel, DialogDismissListener(dialog, 19))
                        .show()
                return
            }
            openPetList()
        } else {
            openPetList()
        }
    }

    fun openPetList() {
        // The dialog receives the room id, the data manager and that manager's gdxController.
        // Dismiss is posted right after show.
        PetListDialog(context, VoiceRoomConfig.getRoomId(), VoiceRoomDataSourceManager.getInstance(), VoiceRoomDataSourceManager.getInstance().gdxController).show()
        RxToolKit.post(FunctionBoxEvent.Dismiss())
    }
}
