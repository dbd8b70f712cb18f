/*
 * Asks the user to confirm leaving the training ground. Tapping the `cancel` view posts
 * `VoiceRoomExitEvent(0)` on the default EventBus and closes the dialog. Tapping `sure` only
 * closes it, through `onCancelDismiss`. The window width follows the same rule as the other
 * dialogs here: a fixed 360 dp converted to px when that leaves more than a quarter of the screen
 * free, otherwise 95% of the screen width.
 */
package cybemex.project.hig.sud.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.R
import com.garteria.view.ScreenUtils
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.voice.event.VoiceEvent
import org.greenrobot.eventbus.EventBus

class QuitTrainingGroundDialog(mContext: Context) : SafeDialog(mContext, R.style.radius_dialog) {

    private val mClose: TextView
    private val mSure: TextView

    init {
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_quit_training, null)
        setContentView(contentView)
        mClose = contentView.findViewById<TextView>(R.id.cancel)
        mSure = contentView.findViewById<TextView>(R.id.sure)

        initWindow()
        initListener()

    }

    private fun initListener() {
        // The `cancel` view is the one that leaves the room. The exit event is posted before the
        // dialog is dismissed.
        mClose.setOnClickListener {
            EventBus.getDefault().post(VoiceEvent.VoiceRoomExitEvent(0))
            dismiss()
        }
        // `sure` leaves the user in the room and just closes the dialog.
        mSure.setOnClickListenerWithProtector { onCancelDismiss(this@QuitTrainingGroundDialog) }
    }

    private fun initWindow() {
        val dialogWidth = ScreenUtils.dip2px(360F)
        val params = window?.attributes
        // Fixed width when it leaves enough margin, otherwise 95% of the screen width
        if (ScreenUtils.screenWidth - dialogWidth > (ScreenUtils.screenWidth * 0.25f).toInt()) {
            params?.width = dialogWidth
        } else {
            params?.width = (ScreenUtils.screenWidth * 0.95f).toInt()
        }
        window?.attributes = params
    }

    override fun release() {
    }

    companion object {
        @JvmStatic
        fun onCancelDismiss(dialog: QuitTrainingGroundDialog) {
            dialog.dismiss()
        }
    }
}
