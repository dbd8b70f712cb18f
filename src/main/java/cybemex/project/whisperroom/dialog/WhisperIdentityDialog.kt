/*
 * Asks at the end of a whisper chat whether to reveal identities, optionally with a per-second
 * countdown in the title. Yes calls onWhisperRestore and No calls onWhisperEnd on the room context
 * fetched at construction, and both close the dialog. When the countdown reaches zero, it does the
 * same as No.
 */
package cybemex.project.whisperroom.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.R
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IWhisperRoomContext
import cybemex.project.common.utils.MessageUtils

/**
 *悄悄怪：这里用来处理最后是否展现其身份的对话框
 */
class WhisperIdentityDialog : SafeDialog {
    /**
     * This may be null, and then the buttons and the countdown only close the dialog.
     */
    private var whisperContext: IWhisperRoomContext?
    private var countDown: Int
    private var titleView: TextView
    private var yesButton: View
    private var noButton: View

    constructor(context: Context, countDown: Int) : super(context, R.style.radius_dialog) {
        this.countDown = countDown
        this.whisperContext = ContextHelper.getWhisperRoomContext()

        val contentView = LayoutInflater.from(context).inflate(R.layout.layout_whisper_dialog_identity, null)
        setContentView(contentView)

        titleView = contentView.findViewById(R.id.title)
        yesButton = contentView.findViewById(R.id.btn_yes)
        noButton = contentView.findViewById(R.id.btn_no)

        updateData(countDown)
        initListener()
        // With a zero or negative count no countdown starts, and the title shows the untimed text.
        if (countDown > 0) {
            runSafely(countDownRunnable)
        }
        setCanceledOnTouchOutside(false)
    }

    private fun initListener() {
        yesButton.setOnClickListener {
            whisperContext?.onWhisperRestore()
            dismiss()
        }
        noButton.setOnClickListener {
            whisperContext?.onWhisperEnd()
            dismiss()
        }
    }

    private fun onCountDownFinish() {
        whisperContext?.onWhisperEnd()
        dismiss()
    }

    /**
     * Property initializers run before the secondary constructor body, so this object exists when
     * the constructor schedules it. Each run decrements first: starting from 3 the title shows 2,
     * then 1, and the third run ends the whisper.
     */
    private val countDownRunnable = object : Runnable {
        override fun run() {
            countDown--
            if (countDown <= 0) {
                onCountDownFinish()
                return
            }
            updateData(countDown)
            // The runnable reschedules itself with a 1000 ms delay until the count reaches zero.
            runSafely(this, 1000L)
        }
    }

    private fun updateData(time: Int) {
        if (time > 0) {
            titleView.text = String.format(context.resources.getString(R.string.string_whisper_want_open_identity_with_time), time)
        } else {
            titleView.text = MessageUtils.getString(R.string.string_whisper_want_open_identity)
        }
    }

    override fun release() {

    }
}
