/*
 * Drives the game entry of the function box in two modes held in higState. In mode 0 a tap asks
 * the room data manager to show the current room game. In mode 1 it runs a chain of room checks
 * and, if all pass, opens a game list dialog holding gameList. updateHigState switches the mode
 * and swaps the entry's image between a remote URL and a built-in icon before notifying the
 * observer. context and gameList are set from outside and are read only when the dialog opens.
 */
package cybemex.project.common.functionbox.action

import android.content.Context

import com.R
import com.garteria.ToastToolKit

import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.Updatable
import cybemex.project.findActivity
import cybemex.project.hig.fragment.HigGameListDialog
import cybemex.project.voice.activity.VoiceRoomActivity
import cybemex.project.voice.activity.VoiceSlideActivity
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.model.ServerActionRoomGameListResult
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

import unnamed.HigListAction

class HigAction(iconRes: Int, titleRes: Int, observer: Updatable?) : BoxAction(iconRes, titleRes, observer) {

    // 0: show the current room game, 1: pick a game from the list
    var higState = 0
    var context: Context? = null
    var gameList: MutableList<ServerActionRoomGameListResult.ServerActionRoomGameListItem>? = null

    override fun performAction() {
        when (higState) {
            0 -> {
                VoiceRoomDataSourceManager.getInstance().showCurRoomGameIntent()
            }
            1 -> {

                // Checks run in order and the first that fails shows its toast: a dating, playing
                // or disco-dancing room, then a cake in progress, then not being the master. No
                // Dismiss event is emitted on any path here.
                if (VoiceRoomConfig.getDating() || VoiceRoomConfig.isIsPlaying() || VoiceRoomDataSourceManager.getInstance().isDiscoDancingRoom) {
                    ToastToolKit.showRes(R.string.voice_dating_hint_hig)
                } else if (!VoiceRoomDataSourceManager.getInstance().isNoCake) {
                    ToastToolKit.showRes(R.string.str_come_end_birthday_banquet)
                } else if (!VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                } else {
                    val activity = findActivity(context)
                    if (activity != null) {
                        // Only these two activity types get the dialog, each with a different
                        // second HigListAction argument (0 or 1); any other activity opens
                        // nothing.
                        if (activity is VoiceRoomActivity) {
                            val dialog = HigGameListDialog()
                            dialog.showSafe(activity.supportFragmentManager, "sud_game_list")
                            dialog.gameList = gameList; dialog.listener = HigListAction(this, 0)
                        }
                        if (activity is VoiceSlideActivity) {
                            val dialog = HigGameListDialog()
                            dialog.showSafe(activity.supportFragmentManager, "sud_game_list")
                            dialog.gameList = gameList; dialog.listener = HigListAction(this, 1)
                        }
                    }
                }
            }
        }
    }

    fun updateHigState(higState: Int, imageUrl: String) {
        this.higState = higState
        // Mode 1 clears url and sets the built-in icon; mode 0 only sets url to imageUrl and
        // leaves icon as it was. Other values are stored with no visual change.
        when (higState) {
            1 -> {
                this.url = ""
                this.icon = R.drawable.ic_function_hig
            }
            0 -> {
                this.url = imageUrl
            }
        }
        observer?.onUpdate(51)
    }

}
