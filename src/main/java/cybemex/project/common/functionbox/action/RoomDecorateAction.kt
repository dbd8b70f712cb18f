/*
 * A function box entry that either opens the room decoration editor or closes the current
 * decoration, depending on decorateState. updateState switches the entry's icon and title between
 * these two modes and then calls the observer's onUpdate. When the data source reports petShouw,
 * opening first shows a confirm tip. The decoration dialog is built once and reused, and its
 * callback sends the chosen value through VoiceSocketHelper.updateDecrate.
 */
package cybemex.project.common.functionbox.action

import android.content.Context

import com.R
import com.garteria.RxToolKit

import cybemex.project.common.dialog.RoomDecrateDialog
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.FunctionBoxEvent
import cybemex.project.common.functionbox.FunctionBoxManager
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.dialog.TipsDialog
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

class RoomDecorateAction(val context: Context, observer: FunctionBoxManager, val roomContext: IFMRoomContext): BoxAction(R.drawable.ic_decoration, R.string.str_voice_room_decorate, observer) {

    companion object {
        const val DECORATE_STATE_OPEN = 1
        const val DECORATE_STATE_CLOSE = 2
    }
    /**
     * The initial 0 matches neither constant, so until updateState runs, performAction only posts
     * Dismiss.
     */
    var decorateState = 0
    @JvmField
    var tipsDialog: TipsDialog? = null
    var decrateDialog: RoomDecrateDialog? = null

    override fun performAction() {
        when (decorateState) {
            DECORATE_STATE_OPEN  -> {
                if (VoiceRoomDataSourceManager.getInstance().petShouw) {
                    if (tipsDialog == null) {
                        tipsDialog = TipsDialog(context)
                    }
                    // The tip is shown only when it is not already visible, so repeated taps do
                    // not show it again.
                    if (tipsDialog != null && tipsDialog?.let { !it.isShowing } == true) {
                        tipsDialog?.let {
                            it.setTitles(R.string.dialog_hint)
                                ?.setTips(R.string.room_pre_decorate)
                                ?.setConfirm(R.string.confirm) {
                                    // Confirming opens the decoration dialog; the cancel callback
                                    // adds no extra work.
                                    showDecrateDialog()
                                }
                                ?.setCancel(R.string.str_cancel) {
                                }
                                ?.show()
                        }
                    }
                    // This returns before the Dismiss post below, so the function box sheet is not
                    // closed while the tip is up.
                    return
                } else {
                    showDecrateDialog()
                }
            }
            DECORATE_STATE_CLOSE  -> {
                VoiceSocketHelper.closeDecrate()
            }
        }
        // This is reached after a direct open, after a close, and for any unknown state, and it
        // closes the function box sheet.
        RxToolKit.post(FunctionBoxEvent.Dismiss())
    }

    fun updateState(state: Int) {
        decorateState = state
        when (decorateState) {
            DECORATE_STATE_OPEN  -> {
                icon = R.drawable.ic_decoration
                title = R.string.str_voice_room_decorate
            }
            DECORATE_STATE_CLOSE -> {
                icon = R.drawable.ic_decoration_close
                title = R.string.str_voice_room_close_display
            }
        }
        // This runs after icon and title change, so the observer sees the new values; nothing is
        // notified when observer is null.
        observer?.onUpdate(87)
    }

    fun showDecrateDialog() {
        if (decrateDialog == null) {
            // The dialog is built with the room context that was current at first use; later calls
            // reuse it.
            decrateDialog = RoomDecrateDialog(context, roomContext) {
                VoiceSocketHelper.updateDecrate(it, null, null)
            }
        }
        // The dialog is skipped when it is already showing.
        if (decrateDialog != null && decrateDialog?.isShowing == false) {
            decrateDialog?.show()
        }

    }
}
