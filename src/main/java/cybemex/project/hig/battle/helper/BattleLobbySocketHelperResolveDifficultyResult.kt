/*
 * Clears resolvingDifficulty and, given a non-empty classic difficulty list, stores it on the
 * activity and redraws recruit rows.
 */
package cybemex.project.hig.battle.helper

import cybemex.project.hig.battle.bean.SudBattleModeConfigBean

internal fun BattleLobbySocketHelper.applyClassicDifficulties(modeConfig: SudBattleModeConfigBean?) {
    resolvingDifficulty = false
    val list = modeConfig?.classicDifficultyList()
    if (list != null && list.isNotEmpty()) {
        lobbyActivity.difficultyList = list
        recruitAdapter?.notifyDataSetChanged()
    }
}
