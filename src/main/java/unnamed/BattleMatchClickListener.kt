/*
 * Handles every click on the battle match screen, with action picking the control; all state lives
 * on the BattleMatchActivity, which this listener reads and changes directly. Actions 0 and 1 open
 * and close the chat input panel, 2 and 3 open member and exchange dialogs, 4 toggles
 * push-to-talk, 5 switches the voice scope, 6 to 8 leave, and 9 and 10 mute and unmute. Mute state
 * reaches push-to-talk through isMatchReady, and the mic view swaps its own listener so taps
 * alternate.
 */
package unnamed

import android.text.TextUtils
import android.view.View

import com.R
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.garteria.transport.TransportHelper
import com.nornedex.GlobalUserState

import cybemex.project.chat.utils.BluetoothPermissionUtil
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.battle.activity.BattleMatchActivity
import cybemex.project.hig.battle.dialog.BattleLobbyConfirmDialog
import cybemex.project.hig.battle.dialog.BattleLobbyExchangeDialog
import cybemex.project.hig.sud.dialog.ChampionshipsInputMethodDialog
import cybemex.project.hig.sud.dialog.TrainingOnlineUsersDialogFragment
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.model.VoiceToOnlineBridgeBean

import org.json.JSONObject

/** Click handler for the battle match screen; [action] selects which control was clicked. */
class BattleMatchClickListener(
    private val activity: BattleMatchActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // The input dialog is built once and cached on the activity, so later taps reuse
                // it and its BattleMatchCallbacks(activity, 1) hook.
                if (activity.inputDialog == null) {
                    activity.inputDialog =
                        ChampionshipsInputMethodDialog(activity, false, false).apply {
                            setOnInputMethodMessage(
                                BattleMatchCallbacks(
                                    activity,
                                    1
                                )
                            )
                        }
                }
                activity.inputDialog?.show()
                // Opening the input locks the view and shows the message panel while hiding the
                // timer, purchase and function count views; action 1 undoes this.
                activity.isViewLocked = true
                activity.messageCollapseView?.visibility = View.VISIBLE
                activity.messageBgView?.visibility = View.VISIBLE
                activity.messageList?.visibility = View.VISIBLE
                activity.keyboardDismissContainer?.visibility = View.GONE
                activity.timeView?.visibility = View.GONE
                activity.purchaseTokensView?.visibility = View.GONE
                activity.functionCountView?.visibility = View.GONE
            }
            1 -> {
                activity.isViewLocked = false
                activity.messageCollapseView?.visibility = View.GONE
                activity.messageBgView?.visibility = View.GONE
                activity.messageList?.visibility = View.GONE
                activity.keyboardDismissContainer?.visibility = View.VISIBLE
                activity.inputDialog?.dismiss()
                // Closing restores the timer and purchase views from the isTimeVisible and
                // isMicCtrlVisible flags rather than forcing them visible; functionCountView is
                // not touched here.
                activity.timeView?.visibility =
                    if (activity.isTimeVisible) View.VISIBLE else View.GONE
                activity.purchaseTokensView?.visibility =
                    if (activity.isMicCtrlVisible) View.VISIBLE else View.GONE
            }
            2 -> {
                val bean = VoiceToOnlineBridgeBean()
                bean.roomTitle = MessageUtils.getString(R.string.room_member)
                // Member count is 0 when the room context or its online member list is null.
                bean.newPosition = activity.roomContext?.onlineMembers?.asList()?.size ?: 0
                bean.isRelationship = true
                val style: Int = R.style.ActionSheetDialogStyle
                // The bean is registered under the OnlineUsersFragment key before the fragment is
                // built, and is also passed to its constructor.
                TransportHelper.putTransportable("OnlineUsersFragment", bean)
                val listFragment =
                    TrainingOnlineUsersDialogFragment(bean, style)
                listFragment.showSafe(activity.supportFragmentManager, "to_on_line_users_list")
            }
            3 -> {
                val roomId = activity.roomContext?.roomId
                BattleLobbyExchangeDialog(activity, roomId)
            }
            4 -> {
                // While muted by action 9 (isMatchReady true), push-to-talk is refused with a
                // toast and no state changes.
                if (activity.isMatchReady) {
                    ToastToolKit.showRes(R.string.str_silence_press_speak)
                    return
                }
                // True only when a room context exists and its voice context reports it is in the
                // audio room.
                val isStartRecord =
                    activity.roomContext.let { it != null && it.voiceContext.isInAudioRoom() }
                if (activity.isSpeaking) {
                    activity.isSpeaking = false
                    PLog.logInfo("TrainingSudRoomFragment", "sendEndSpeak: $isStartRecord")
                    RoomSocketEngineHelper.endSpeak()
                    activity.disableSpeaking()
                } else {
                    activity.isSpeaking = true
                    LogStringUtils.logConcatBool(
                        "sendStartSpeak: ",
                        isStartRecord,
                        "TrainingSudRoomFragment"
                    )
                    // Outside the audio room, a record-audio permission request is made with
                    // SwitchedCallback(7) and the voice channel id; startSpeak and enableSpeaking
                    // still run straight after the request call, whatever it reports later.
                    if (!isStartRecord) {
                        LogStringUtils.debugLogConcat(
                            "restore room, start ",
                            VoiceRoomDataSourceManager.getInstance().audioConfig.mediaServer.server_type,
                            "OrbitEngineManager"
                        )
                        activity.roomContext?.let {
                            BluetoothPermissionUtil.requestRecordAudioPermission(
                                activity,
                                SwitchedCallback(7, activity, it.getVoiceChannelId())
                            )
                        }
                    }
                    RoomSocketEngineHelper.startSpeak()
                    activity.enableSpeaking()
                }
            }
            5 -> {
                // Only the room master may switch scope, and only while team voice is open
                // globally; other users get a toast, and a master with team voice closed sees
                // nothing happen.
                if (activity.roomContext != null && activity.roomContext?.selfIsRoomMaster() == true) {
                    if (GlobalUserState.getGlobalState().isOpenSudBattleTeamVoice()) {
                        val voiceScope = activity.roomContext?.voiceScope
                        // Team toggles to room, and any other current value, null included,
                        // becomes team; the new scope is sent as an event, not set locally.
                        val voiceScope2 = if (TextUtils.equals(voiceScope, "team")) {
                            "room"
                        } else {
                            "team"
                        }
                        activity.roomContext?.emitEvent(
                            "sud_battle_update_voice_scope",
                            JSONObject().apply {
                                put("sud_battle_voice_scope", voiceScope2)
                            })
                    }
                } else {
                    ToastToolKit.showRes(R.string.handover_only_the_homeowner_switch_language_channel)
                }
            }
            6 -> {
                activity.finish()
            }
            7 -> {
                activity.exitToLobby()
            }
            8 -> {
                // Once the match has ended, the lobby is entered at once; before that, a confirm
                // dialog runs BattleMatchExitAction(activity, 1) on confirm.
                if (activity.isMatchEnded) {
                    activity.exitToLobby()
                } else {
                    BattleLobbyConfirmDialog(
                        v.context,
                        false,
                        true,
                        (BattleMatchExitAction(activity, 1) as () -> Unit)
                    ).show()
                }
            }
            9 -> {
                // Muting sets isMatchReady, closes voice and rebinds the mic view to action 10, so
                // the next tap unmutes.
                activity.isMatchReady = true
                activity.roomContext?.closeVoice()
                activity.micView?.setImageResource(R.drawable.ic_voice_sel)
                var listener = BattleMatchClickListener(activity, 10)
                activity.micView?.setOnClickListener(listener)
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_silence_ing))
            }
            10 -> {
                // Mirror of action 9: it clears isMatchReady, re-enables voice and rebinds the mic
                // view back to action 9.
                activity.isMatchReady = false
                activity.roomContext?.enableVoice()
                activity.micView?.setImageResource(R.drawable.ic_voice_nor)
                var listener = BattleMatchClickListener(activity, 9)
                activity.micView?.setOnClickListener(listener)
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_silence_closed))
            }
            else -> {
                // Any unlisted action is handled as a back press through the activity's
                // dispatcher.
                activity.onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}
