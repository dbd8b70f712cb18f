/*
 * Dispatches taps from voice-room menus and related views by an integer action code fixed when the
 * listener is built. A few codes open other screens. Two route the app to a page through
 * UnifiedBridgeHelper and then post events that close the conversation and go to the square, and
 * two show a battle lobby confirm dialog. Others forward the clicked view to static handlers in
 * other classes. Most codes change a room setting over VoiceSocketHelper; each of those first
 * checks that the current user is the room master and shows a toast instead when not.
 */
package unnamed

import android.view.View
import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import cybemex.couple.dialog.CoupleAchievementDialog
import cybemex.project.UserMonitor
import cybemex.project.chat.viewholder.ConversationGraphlcsMsgViewHolder
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.exhibition.ExhibitionsFragment
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.fmroom.ui.FMMultiActionView
import cybemex.project.fmroom.ui.FMMultiNoticeView
import cybemex.project.hig.battle.activity.BattleMatchActivity
import cybemex.project.hig.battle.dialog.BattleLobbyConfirmDialog
import cybemex.project.hig.bounty.activity.BountySquareActivity
import cybemex.project.notice.dialog.ActivityNoticeDialogFragment
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent
import org.greenrobot.eventbus.EventBus

class VoiceRoomMenuClickListener(val action: Int) : View.OnClickListener {
    // each action value picks the handler of one button
    override fun onClick(view: View) {
        // Codes 1 and 2 have no branch, so they and any value above 28 land in the final else,
        // which sets the image detail to 0.
        when (action) {
            0 -> {
                // The page opens only when the user is not in a game, or is in an FM or audio
                // room; otherwise the tap does nothing.
                if (!UserMonitor.isInGame() || UserMonitor.isFmOrAudio()) {
                    UnifiedBridgeHelper.LaunchAppGoToRn("https://game.example?action=openRNPage&pageName=PushActivity&type=1&room_id=${VoiceRoomConfig.getRoomId()}&in_room=1")
                    // FinishConversationEvent goes out through both RxToolKit and EventBus, so
                    // subscribers on either bus receive it. GotoSquareEvent follows on EventBus
                    // alone.
                    RxToolKit.post(FinishConversationEvent())
                    EventBus.getDefault().post(FinishConversationEvent())
                    EventBus.getDefault().post(ActivityEvent.GotoSquareEvent())
                }
            }
            3 -> {
                var bean = BattleMatchActivity.pendingAction
                // The dialog is built from the clicked view's context in prompt mode, and codes 3
                // and 4 behave the same.
                val confirmDialog = BattleLobbyConfirmDialog(view.context, isPrompt = true)
                confirmDialog.show()
            }
            4 -> {
                val bean = BattleMatchActivity.pendingAction
                val confirmDialog = BattleLobbyConfirmDialog(view.context, isPrompt = true)
                confirmDialog.show()

            }
            5 -> {
                BountySquareActivity.DEFAULT_TAB
            }
            6 -> {
                if (!UserMonitor.isInGame() || UserMonitor.isFmOrAudio()) {
                    // Uses the same guard and event sequence as code 0, but opens a different page
                    // and passes no room id.
                    UnifiedBridgeHelper.LaunchAppGoToRn("https://game.example?action=openRNPage&pageName=AiCpAvatorHome")
                    RxToolKit.post(FinishConversationEvent())
                    EventBus.getDefault().post(FinishConversationEvent())
                    EventBus.getDefault().post(ActivityEvent.GotoSquareEvent())
                }
            }
            // Codes 7 to 11 pass the clicked view straight to static handlers and add no checks of
            // their own.
            7 -> CoupleAchievementDialog.onDialogClick(view)
            8 -> ExhibitionsFragment.noopGiftLevelInsClick(view)
            9 -> ExhibitionsFragment.noopBackToGiftClick(view)
            10 -> FMMultiActionView.playEmojiMagic(view)
            11 -> FMMultiNoticeView.onGameEmoticonClick(view)
            12 -> {
                // Only the room master may change room settings; everyone else gets the not-master
                // toast, and nothing is sent.
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    // Red packet limitation takes levels 0, 1 and 2 from codes 12, 14 and 17.
                    VoiceSocketHelper.setRedPacketLimitation(0)
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                }
            }
            13 -> {
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    // Pet call permission is sent as 0 here and as 1 under code 15.
                    VoiceSocketHelper.sendUpdatePetCallAuth("pet", 0)
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                }
            }
            14 -> {
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    VoiceSocketHelper.setRedPacketLimitation(1)
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                }
            }
            15 -> {
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    VoiceSocketHelper.sendUpdatePetCallAuth("pet", 1)
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                }
            }
            16 -> {
                // Code 16 never reaches the socket; it shows the no-permission toast whatever the
                // user's role.
                ToastToolKit.showRes(R.string.str_no_permission_to_change)
            }
            17 -> {
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    VoiceSocketHelper.setRedPacketLimitation(2)
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                }
            }
            18 -> {
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    // updateRightDetail takes a feature key and a value. play_list and pk use 1
                    // and 0 across codes 18 to 21, while barrage, turn_table and image are spread
                    // over codes 22 to 28 and the else branch.
                    VoiceSocketHelper.updateRightDetail("play_list", 1)
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                }
            }
            19 -> {
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    VoiceSocketHelper.updateRightDetail("play_list", 0)
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                }
            }
            20 -> {
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    VoiceSocketHelper.updateRightDetail("pk", 1)
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                }
            }
            21 -> {
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    VoiceSocketHelper.updateRightDetail("pk", 0)
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                }
            }
            22 -> {
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    // barrage is set to 1, 2 and 0 by codes 22, 24 and 25, and turn_table to 1 and
                    // 0 by codes 23 and 26.
                    VoiceSocketHelper.updateRightDetail("barrage", 1)
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                }
            }
            23 -> {
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    VoiceSocketHelper.updateRightDetail("turn_table", 1)
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                }
            }
            24 -> {
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    VoiceSocketHelper.updateRightDetail("barrage", 2)
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                }
            }
            25 -> {
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    VoiceSocketHelper.updateRightDetail("barrage", 0)
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                }
            }
            26 -> {
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    VoiceSocketHelper.updateRightDetail("turn_table", 0)
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                }
            }
            27 -> {
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    // image is set to 1 and 2 by codes 27 and 28, and to 0 by every unmatched
                    // code.
                    VoiceSocketHelper.updateRightDetail("image", 1)
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                }
            }
            28 -> {
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    VoiceSocketHelper.updateRightDetail("image", 2)
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                }
            }
            else -> {
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    VoiceSocketHelper.updateRightDetail("image", 0)
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                }
            }
        }
    }

    /**
     * Builds a listener for action 0; the notice fragment is accepted but neither stored nor used.
     */
    constructor(notice: ActivityNoticeDialogFragment) : this(0)
}
