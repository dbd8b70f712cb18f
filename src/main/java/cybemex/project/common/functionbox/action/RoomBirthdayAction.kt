/*
 * Depending on birthdayMode, a tap either starts the room birthday activity (mode 0) or shows a
 * tips dialog (mode 1); callers set birthdayMode and context beforehand. Mode 0 runs a chain of
 * checks in order: running room game, KTV room, spy room, either PK flag, dating or wedding room,
 * then deed ownership. The first check that applies shows its own toast and returns. Dismiss is
 * posted only after the activity path; refusals, mode 1 and other modes post nothing.
 */
package cybemex.project.common.functionbox.action

import android.content.Context
import android.content.Intent

import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit

import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.FunctionBoxEvent
import cybemex.project.common.functionbox.Updatable
import cybemex.project.common.model.action.ClientActionRoomGameState
import cybemex.project.voice.birthday.VoiceBirthdayActivity
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.TipsDialog
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

import unnamed.LogStringUtils
import unnamed.DialogDismissListener

class RoomBirthdayAction(icon : Int,title : Int ,observer : Updatable) : BoxAction(icon, title, observer){

    var context: Context? = null

    var birthdayMode = 0

    override fun performAction() {
        val ctx = this.context
        when(birthdayMode){
            0 -> {
                // The current room game state is cast to ClientActionRoomGameState. A null state,
                // or one that is not in game, lets the checks continue.
                val state = LogStringUtils.currentRoomGameState() as ClientActionRoomGameState?
                if (state != null && state.inGame) {
                    ToastToolKit.showRes(R.string.voice_dating_hint_theater_close_hig)
                    return
                }
                if(VoiceRoomConfig.isIsKTV()){
                    ToastToolKit.showRes(R.string.voice_dating_hint_theater_close_ktv)
                    return
                }
                if(VoiceRoomConfig.isSpyRoom()){
                    ToastToolKit.showRes(R.string.voice_dating_hint_theater_close_spy)
                    return
                }
                // PK is checked from two sources, the pkInfo pking flag and the manager's
                // isRoomPkIng. Either one being set gives the same PK toast.
                val pkInfo = VoiceRoomDataSourceManager.getInstance().pkInfo
                if (pkInfo != null && pkInfo.pking) {
                    ToastToolKit.showRes(R.string.voice_dating_hint_theater_close_pk)
                    return
                }
                if (VoiceRoomDataSourceManager.getInstance().isRoomPkIng) {
                    ToastToolKit.showRes(R.string.voice_dating_hint_theater_close_pk)
                    return
                }
                if (VoiceRoomConfig.getDating() || VoiceRoomConfig.isWeddingRoom()) {
                    ToastToolKit.showRes(R.string.str_screen_not_birthday_banquet)
                    return
                }else if (!VoiceRoomConfig.isDeedOwner()) {
                    ToastToolKit.showRes(R.string.str_cake_deed_only)
                    return
                }else{
                    val intent = Intent(ctx, VoiceBirthdayActivity::class.java)
                    // startActivity runs only when context is set, but Dismiss is posted either
                    // way.
                    ctx?.startActivity(intent)
                    RxToolKit.post(FunctionBoxEvent.Dismiss())
                }
            }
            1 -> {
                // A null context returns here without showing a dialog.
                val dialog = TipsDialog(ctx ?: return)
                dialog.setTitles(R.string.str_attention)
                        .setTips(R.string.str_cake_finish)
                        .setConfirm(R.string.confirm, DialogDismissListener(dialog, 17))
                        .setCancel(R.string.str_cancel, DialogDismissListener(dialog, 18))
                        .show()
            }
        }
    }
}
