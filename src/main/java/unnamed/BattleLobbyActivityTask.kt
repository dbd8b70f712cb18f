/*
 * Runs one lobby callback on the given BattleLobbyActivity, chosen by the kind fixed at
 * construction, and reads and writes that activity's fields directly. Kinds 4 and 5 open dialogs
 * whose callbacks are further callable objects bound to the same activity. Kind 5 stores its
 * dialog in difficultyDialog, and kind 8 later reads that field to update the dialog while it is
 * still showing.
 */
package unnamed

import cybemex.project.hig.battle.activity.BattleLobbyActivity
import cybemex.project.hig.battle.dialog.BattleLobbyDifficultyDialog
import cybemex.project.hig.battle.dialog.BattleLobbyModeDialog

/**
 * BattleLobbyActivity 的回调任务，kind 定义任务类型：
 *   0 关闭大厅
 *   1 应用初始难度选中
 *   2 刷新大厅按钮状态
 *   3 开始撮合倒计时
 *   4 弹出大厅模式选择弹窗
 *   5 弹出当前模式的难度/子配置弹窗
 *   6 刷新大厅按钮状态
 *   7 刷新大厅按钮状态
 *   8 应用服务端选中的难度/波次
 *   其他 启动匹配
 */
class BattleLobbyActivityTask
    (val activity: BattleLobbyActivity, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                activity.pendingResumeJump = false
                activity.finish()
            }

            1 -> {
                // Nothing is selected while the difficulty list has not been loaded.
                val list = activity.difficultyList ?: return
                var target = -1
                // Lookup order is initialDifficulty (skipped when 0), then difficultyLevel, then
                // the first unlocked entry, and only unlocked entries match. For example, if
                // initialDifficulty 3 is locked and difficultyLevel 2 is unlocked at index 1,
                // index 1 is chosen.
                if (activity.initialDifficulty != 0) {
                    target = list.indexOfFirst { it.difficulty == activity.initialDifficulty && it.isUnlocked }
                }
                if (target < 0) {
                    target = list.indexOfFirst { it.difficulty == activity.difficultyLevel && it.isUnlocked }
                }
                if (target < 0) target = list.indexOfFirst { it.isUnlocked }
                // If no entry is unlocked, the selection and the difficulty text stay unchanged.
                if (target >= 0) {
                    activity.selectedDifficultyIndex = target
                    activity.updateDifficultyText()
                }
            }

            2 -> activity.updateButtons()

            3 -> {
                // Returns with no change when there is no room context or it has no countdown
                // value.
                val seconds = activity.rankManager.mRoomContext?.matchingCountdown ?: return
                val helper = activity.roomHelper
                val runnable = helper.matchCountdownRunnable
                val handler = helper.handler
                helper.matchCountdownSeconds = seconds
                helper.tvMatchingCountdown.text =
                    String.format("\u9884\u8ba1%d\u79d2\u540e\u5f00\u59cb\u6e38\u620f", seconds)
                // Removing pending posts of the runnable first means repeated starts restart a
                // single countdown instead of queueing several.
                handler.removeCallbacks(runnable)
                handler.post(runnable)
            }

            4 -> {
                // A missing config or an empty mode list shows no dialog.
                val list = activity.modeConfig?.modes ?: emptyList()
                if (list.isNotEmpty()) {
                    BattleLobbyModeDialog(activity, list, activity.modeType, BattleLobbyCallback(activity, 1)).show()
                }
            }

            5 -> {
                val mode = activity.findCurrentMode() ?: return
                val controls = mode.subMode?.controls ?: emptyList()
                if (controls.isNotEmpty()) {
                    // Only when every control has type "label" is the mode display name passed to
                    // the dialog; otherwise null is passed.
                    val allLabel = controls.all { it.type == "label" }
                    val dialog = BattleLobbyDifficultyDialog(
                        activity, controls, activity.buildMatchParams(),
                        if (allLabel) activity.getModeDisplayName() else null,
                        { values -> CallbackSwitch(1, activity, mode)(values) }
                    )
                    // Storing the dialog in difficultyDialog lets kind 8 find it and update it
                    // later.
                    dialog.setOnDismiss { DispatchAction3(0, activity, dialog)() }
                    activity.difficultyDialog = dialog
                    dialog.show()
                }
            }

            6 -> activity.updateButtons()

            7 -> activity.updateButtons()

            8 -> {
                val mode = activity.findChallengeMode()
                val config = activity.modeConfig
                // A missing or non-positive selected level index falls back to 1.
                val selectedLevel = (config?.selected?.levelIndex?.takeIf { it > 0 }) ?: 1
                val levelCtrl = mode?.subMode?.control("level_index")
                // The maximum comes from the first positive source: the level control's
                // highestUnlockedLevel, then the largest value among its unlocked options, then
                // the mode's highestUnlockedLevel, else 5.
                val serverMax = levelCtrl?.highestUnlockedLevel?.takeIf { it > 0 }
                    ?: levelCtrl?.options
                        ?.filter { !it.isLocked }
                        ?.maxOfOrNull { it.value }
                        ?.takeIf { it > 0 }
                    ?: mode?.highestUnlockedLevel?.takeIf { it > 0 }
                    ?: 5
                // The selected level is clamped to that maximum, so selected 7 with max 5 gives 5,
                // and selected 3 stays 3.
                activity.levelIndex = if (serverMax > 0 && selectedLevel > serverMax) serverMax else selectedLevel
                val waveCtrl = mode?.subMode?.control("wave_time")
                // A missing or non-positive wave value falls back to the first element of the
                // resolved wave time range.
                activity.waveTime = (waveCtrl?.value?.takeIf { it > 0 })
                    ?: BattleLobbyActivity.resolveWaveTimeRange(mode).first
                activity.updateDifficultyText()
                val dialog = activity.difficultyDialog
                if (dialog != null) {
                    // A dialog that is no longer showing is dropped rather than updated.
                    if (!dialog.isShowing) {
                        activity.difficultyDialog = null
                    } else {
                        // Returns without updating the dialog if the current mode cannot be found.
                        val currentMode = activity.findCurrentMode() ?: return
                        dialog.updateControls(
                            currentMode.subMode?.controls ?: emptyList(),
                            activity.buildMatchParams()
                        )
                    }
                }
            }

            else -> activity.launchMatchActivity()
        }
    }
}
