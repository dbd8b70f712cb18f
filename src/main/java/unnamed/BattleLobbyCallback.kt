/*
 * Handles two kinds of calls from the battle lobby as one function object. Kind 0 treats the
 * argument as a back-press callback and leaves the team; any other kind treats it as the chosen
 * mode. A mode change updates the activity first, then sends the matching config through
 * apiManager and logs the mode.
 */
package unnamed

import androidx.activity.OnBackPressedCallback
import cybemex.project.hig.battle.activity.BattleLobbyActivity

class BattleLobbyCallback(
    val activity: BattleLobbyActivity,
    val kind: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when(kind){
            KIND_BACK_PRESSED ->{
                val callback = p1 as OnBackPressedCallback
                activity.leaveTeam()
            }
            else ->{
                val apiManager = activity.apiManager
                // The argument must be an Int here.
                val mode = p1 as Int
                activity.modeType = mode
                activity.updatePatternView()
                activity.updateDifficultyText()
                when(mode){
                    MODE_MANY ->{
                        // Mode 1 sends the resolved difficulty, mode 2 sends the level index and
                        // wave time, and other modes send neither. A missing gameConfig sends an
                        // empty type.
                        apiManager.setModeConfig(activity.gameConfig?.type ?: "", MODE_MANY, activity.resolveDifficulty(), null, null)
                    }

                    MODE_BOSS ->{
                        apiManager.setModeConfig(activity.gameConfig?.type ?: "", MODE_BOSS, null, activity.levelIndex, activity.waveTime)
                    }

                    else ->{
                        apiManager.setModeConfig(activity.gameConfig?.type ?: "", mode, null, null, null)
                    }
                }
                LogHelper.logConcatInt(mode, "select mode=", activity.tag)
            }
        }

    }

    companion object{
        private const val KIND_BACK_PRESSED = 0
        private const val MODE_MANY = 1
        private const val MODE_BOSS = 2
    }

}
