/*
 * Passes the lottery config's audio icon and name to each LotteryAction in the expanded view data,
 * skipping other items.
 */
package cybemex.project.voice.component

import cybemex.project.common.functionbox.action.LotteryAction

internal suspend fun VoiceMainViewNew2.updateLotteryConfigActions() {
    mExpandViewData.forEach {
        val lotteryAction = it as? LotteryAction
        val config = mLotteryConfig.config
        // Nothing is updated while the config or its icons are null.
        if (lotteryAction != null && config != null) {
            val lotteryIcons = config.icons
            if (lotteryIcons != null) {
                lotteryAction.updateLotteryInfo(lotteryIcons.audio, config.name)
            }
        }
    }
}
