/*
 * Handles taps in a bounty war room fragment and picks its action from the type code given at
 * construction: the quit dialog, muting, the watch list, the gift picker, text input or unmuting.
 * Each instance holds one fragment and one code, so views get separate instances. The mute branch
 * gives the mic view a new instance with TYPE_START, which is not matched and falls to the else
 * branch, so taps on that view alternate between muting and unmuting.
 */
package unnamed

import android.view.View
import cn.sytarex.support.ReportRobot
import com.R
import cybemex.project.common.dialog.GiftAnimSelectDialog
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.bounty.dialog.BountyInputMethodDialog
import cybemex.project.hig.bounty.fragment.BountyWarRoomFragment
import cybemex.project.hig.bounty.fragment.BountyGiftAnimConfirmListener
import cybemex.project.hig.championships.ToastLongUtil

class BountyWarRoomClickListener : View.OnClickListener {
    private var type: Int = 0
    private val context: BountyWarRoomFragment

    constructor(context: BountyWarRoomFragment, type: Int) {
        this.type = type
        this.context = context
    }

    override fun onClick(v: View?) {
        when (type) {
            TYPE_QUIT -> {
                context.showQuitDialog()
            }
            TYPE_CLOSE -> {
                ReportRobot.robot.reportSilenceShow()
                context.roomContext?.dismissDialogs()
                // micImage and giftImage are force-unwrapped, so these branches throw if the
                // fragment's views are not set yet.
                context.micImage!!.setImageResource(R.drawable.ic_voice_sel)
                context.micImage!!.setOnClickListener(BountyWarRoomClickListener(context, TYPE_START))
                ToastLongUtil.showLongToast(context.context, MessageUtils.getString(R.string.str_silence_ing))
            }
            TYPE_WATCHLIST -> context.roomContext?.addChampionshipsWatch(null)
            TYPE_GIFT -> {
                // A missing room context passes status 0 to the dialog.
                val gameStatus = context.roomContext?.getGameStatus() ?: 0
                val giftAnimSelectDialog = GiftAnimSelectDialog(
                    context.giftImage!!.context,
                    gameStatus
                )
                giftAnimSelectDialog.setGiftAnimSelectListener(BountyGiftAnimConfirmListener(context))
                giftAnimSelectDialog.hideWheatDown()
                giftAnimSelectDialog.show()
            }
            TYPE_INPUT_MSG -> {
                // The dialog is built once and kept on the fragment; if the fragment has no
                // Android context it stays null and nothing is shown.
                if (context.inputMethodDialog == null) {
                    context.inputMethodDialog = context.context?.let { BountyInputMethodDialog(it) }
                    context.inputMethodDialog?.setOnInputMethodMessage((CallbackDispatcher(context, 5) as (String) -> Unit))
                }
                // The safe call covers the null case, so only an existing dialog that is not
                // already on screen gets shown.
                if (context.inputMethodDialog == null || context.inputMethodDialog?.isShowing != true) {
                    context.inputMethodDialog?.show()
                }
            }
            else -> {
                context.roomContext?.onGameFinished()
                context.initMicView()
                ToastLongUtil.showLongToast(context.context, MessageUtils.getString(R.string.str_silence_closed))
            }
        }
    }

    private companion object {
        const val TYPE_QUIT = 0
        const val TYPE_CLOSE = 1
        const val TYPE_WATCHLIST = 2
        const val TYPE_GIFT = 3
        const val TYPE_INPUT_MSG = 4
        const val TYPE_START = 5
    }
}
