/*
 * Runs one of four battle-match behaviours on the activity, chosen by the action code: back-press
 * handling, setting the room name, showing or hiding the time view, or applying a new match state.
 * The state branch writes activity.matchState, which the back-press branch later reads to choose
 * between a confirm dialog and exiting. Reaching state 3 sets isSpeakingEnabled, and that flag
 * blocks all later state changes.
 */
package unnamed

import android.text.TextUtils
import com.garteria.PLog
import cybemex.project.hig.battle.activity.BattleMatchActivity
import cybemex.project.hig.battle.dialog.BattleLobbyConfirmDialog

class BattleMatchCallbacks(
        val activity: BattleMatchActivity,
        private val action: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when(action) {
            0 -> { // onBackPressed
                val roomContext = activity.roomContext
                // Anything but true, including null, counts as not a player, so a missing context
                // or a non-player simply finishes the activity.
                if (roomContext == null || roomContext.isBattlePlayer() != true) {
                    activity.finish()
                } else {
                    // The matchState read here is the one the last branch below stores. A state
                    // outside 1 to 3, such as the initial value before any update, exits straight
                    // to the lobby.
                    when (activity.matchState) {
                        1, 2 -> {
                            BattleLobbyConfirmDialog(activity, true).show()
                        }
                        3 -> {
                            if (activity.isMatchEnded) {
                                activity.exitToLobby()
                            } else {
                                // Mid-match, the dialog gets BattleMatchExitAction(activity, 0) as
                                // its confirm callback, so leaving goes through that action rather
                                // than calling exitToLobby here.
                                BattleLobbyConfirmDialog(activity, false, true,
                                        (BattleMatchExitAction(activity, 0) as () -> Unit)).show()
                            }
                        }
                        else -> {
                            activity.exitToLobby()
                        }
                    }
                }
            }
            1 -> {
                // The argument must be a String: null or another type throws at the cast. Empty
                // names are ignored, and without a room context the name is only logged.
                val name: String = p1 as String
                if (!TextUtils.isEmpty(name)) {
                    val roomContext = activity.roomContext
                    if (roomContext != null) {
                        roomContext.setRoomName(name)
                    } else {
                        PLog.i("BattleMatchActivity", "input message: " + name)
                    }
                }
            }
            2 -> { // setTimeShow
                val visible = p1 as Int
                // Only 1 shows and 2 hides; any other value leaves the time view unchanged.
                when (visible) {
                    1 -> {
                        activity.setTimeViewVisible(true)
                    }
                    2 -> {
                        activity.setTimeViewVisible(false)
                    }
                }
            }
            else -> { // Change match state
                val matchState = p1 as Int
                // isSpeakingEnabled acts as a latch. Once state 3 sets it, later updates,
                // including the matchState write, are skipped.
                if (!activity.isSpeakingEnabled) {
                    activity.matchState = matchState
                    when (matchState) {
                        1 -> {
                            activity.setTimeViewVisible(true)
                            activity.setPurchaseTokensVisible(true)
                            // Each state installs its own back-view click listener, so the most
                            // recent state decides what the back view does.
                            activity.backView?.setOnClickListener(VoiceRoomMenuClickListener(3))
                        }
                        2 -> {
                            activity.setTimeViewVisible(false)
                            activity.setPurchaseTokensVisible(false)
                            activity.backView?.setOnClickListener(VoiceRoomMenuClickListener(4))
                        }
                        3 -> {
                            activity.isSpeakingEnabled = true
                            activity.backView?.setOnClickListener(BattleMatchClickListener(activity, 8))
                        }
                    }
                }
            }
        }
    }
}
