/*
 * Shows a dark-styled notice with a title, a scrollable body and one button that closes it. The
 * constructor sizes the window, inflates the layout and wires the button, in that order. The
 * setters then fill the text and return the dialog, so calls can be chained.
 */
package cybemex.project.voice.dialog

import android.content.Context
import android.text.method.ScrollingMovementMethod

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView

import com.R
import com.garteria.view.ScreenUtils

import cybemex.project.common.dialog.SafeDialog

class RoomWarnDialog(context: Context) : SafeDialog(context, R.style.DarkDialog) {

    private var mTitleTv : AppCompatTextView? = null
    private var mContentTv : AppCompatTextView? = null
    private var mKnowBtn : AppCompatButton ? = null

    init {
        initWindow()
        initView()
        // Must run after initView, because before that the button field is still null and the safe
        // call would leave the button with no handler.
        initListener()
    }

    private fun initListener() {

        mKnowBtn?.setOnClickListener {
            dismiss()
        }

    }

    private fun initView() {

        setContentView(R.layout.dialog_room_warn)

        mTitleTv = findViewById(R.id.title_tv)
        mContentTv = findViewById(R.id.content_tv)
        mKnowBtn = findViewById(R.id.know_btn)
        // Lets long content scroll inside the text view instead of being cut off.
        mContentTv?.movementMethod = ScrollingMovementMethod.getInstance()
    }

    private fun initWindow() {

        val width = ScreenUtils.dpToPx(380f)

        with(this.window!!.attributes) {

            // Fixed width while more than a quarter of the screen stays free, else 95% of the screen
            when {

                (ScreenUtils.screenWidth - width) > (0.25f * ScreenUtils.screenWidth).toInt() -> {
                    // For example, if dpToPx returns 1140 on a 2000 px screen, 860 px stays free,
                    // which is more than 500, so the width is 1140.
                    this.width = width
                }

                else -> {
                    this.width = (ScreenUtils.screenWidth * 0.95f).toInt()
                }
            }

            this@RoomWarnDialog.window?.attributes = this
        }
    }

    override fun release() {}

    fun setTitle(title: String): RoomWarnDialog {
        mTitleTv?.text = title
        return this
    }

    fun setContent(content: String): RoomWarnDialog {
        mContentTv?.text = content
        return this
    }
}
