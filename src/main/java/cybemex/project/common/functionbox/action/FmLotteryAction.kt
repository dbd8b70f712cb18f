/*
 * A function box entry showing the lottery icon and lucky-draw title. Tapping it runs the base
 * action and then posts LotteryLaunchEvent on the default EventBus.
 */
package cybemex.project.common.functionbox.action

import android.content.Context

import com.R

import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.functionbox.BoxAction

import org.greenrobot.eventbus.EventBus

class FmLotteryAction(val context: Context) : BoxAction(R.drawable.ic_function_lottery, R.string.str_lucky_draw) {
    /**
     * The !! makes construction throw when no FM room context is available.
     */
    private val roomContext = ContextHelper.getFMRoomContext()!!
    override fun performAction() {
        super.performAction()
        EventBus.getDefault().post(ActivityEvent.LotteryLaunchEvent())
    }
}
