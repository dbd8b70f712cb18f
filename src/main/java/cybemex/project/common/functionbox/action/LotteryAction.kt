/*
 * Opens the lucky draw from the function box when room rights allow it and otherwise explains why
 * not; every tap ends by dismissing the box.
 */
package cybemex.project.common.functionbox.action

import android.content.Context

import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit

import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.FunctionBoxEvent
import cybemex.project.common.functionbox.FunctionBoxManager
import cybemex.project.common.functionbox.Updatable
import cybemex.project.voice.config.VoiceRoomConfig

class LotteryAction(private val context: Context, observer: Updatable) : BoxAction(R.drawable.ic_function_lottery, R.string.str_lucky_draw, observer) {


    init {
        this.sortNum = 2
    }

    override fun performAction() {
        // Rights that allow the lottery go to FunctionBoxManager.lottery, and rights that do not
        // support it give function_disable. Null rights, or rights that support the lottery but do
        // not allow it, give function_not_open.
        if (VoiceRoomConfig.getRight() != null && VoiceRoomConfig.getRight().canLottery()) {
            FunctionBoxManager.lottery()
        } else if (VoiceRoomConfig.getRight() != null && !VoiceRoomConfig.getRight().supportLottery()) {
            ToastToolKit.showRes(R.string.function_disable)
        } else {
            ToastToolKit.showRes(R.string.function_not_open)
        }
        RxToolKit.Emit(FunctionBoxEvent.Dismiss())
    }

    fun updateLotteryInfo(lotteryUrl: String?, lotteryName: String?) {
        // Icon and title are reset to the defaults, while url and name take the given values even
        // when they are null.
        this.icon = R.drawable.ic_function_lottery
        this.title = R.string.str_lucky_draw
        this.url = lotteryUrl
        this.name = lotteryName
        this.observer?.onUpdate(55)
    }
}
