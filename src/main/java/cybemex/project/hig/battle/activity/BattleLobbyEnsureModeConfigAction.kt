/*
 * Applies a loaded mode configuration to the lobby and then calls onReady. On error it only hides
 * its own loading indicator, keeping the old config and skipping onReady. With syncSelection it
 * also copies the server's selected difficulty, level, challenge wave time and mode into the
 * activity.
 */
package cybemex.project.hig.battle.activity

import cybemex.project.hig.battle.bean.SudBattleModeConfigBean

internal class BattleLobbyEnsureModeConfigAction(
    private val needLoading: Boolean,
    private val activity: BattleLobbyActivity,
    private val error: Exception?,
    private val result: SudBattleModeConfigBean?,
    private val syncSelection: Boolean,
    private val onReady: () -> Unit
) : suspend () -> Unit {
    override suspend fun invoke() = execute()

    fun execute() {
        if (needLoading) {
            activity.hideLoading()
        }
        if (error != null) {
            return
        }

        activity.modeConfig = result
        activity.challengeOpen = result?.openSudBattleChallenge == true
        activity.roomHelper.switchVoiceEngine(result?.sudBattleTeamOlive)
        activity.difficultyList = result?.classicDifficultyList()

        if (syncSelection) {
            activity.difficultyLevel = result?.selected?.difficulty ?: 0
            result?.selected?.levelIndex?.let {
                // A zero or negative server level keeps the current levelIndex.
                if (it > 0) {
                    activity.levelIndex = it
                }
            }
            // 挑战模式（mode == 2）的 wave_time 默认值
            val challengeMode = result?.modes?.firstOrNull { it.mode == 2 }
            val selectedWaveTime = challengeMode?.subMode?.control("wave_time")?.value
            if (selectedWaveTime != null && selectedWaveTime > 0) {
                activity.waveTime = selectedWaveTime
            }
            // A selected mode that is missing from modes falls back to 1. For example, selected 3
            // with modes [1, 2] gives classic mode.
            activity.modeType = result?.selected?.mode?.takeIf { selectedMode ->
                result?.modes?.any { it.mode == selectedMode } == true
            } ?: 1
            activity.updateDifficultyText()
        }
        activity.updatePatternView()

        onReady()
    }
}
