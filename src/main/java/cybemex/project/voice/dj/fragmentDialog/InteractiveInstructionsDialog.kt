/*
 * A cancelable dialog that inflates the interactive instructions layout, gives its window a
 * transparent, full-width look, and shows describeText in the tips view. The text is read only
 * once, during construction, so assigning describeText afterwards does not change what is shown.
 * onSureClick dismisses the dialog.
 */
package cybemex.project.voice.dj.fragmentDialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.R

import cybemex.project.common.dialog.SafeDialog

import unnamed.ViewClickDispatcher

/**
 * 说明 ：  互动玩法提示弹窗
 */
class InteractiveInstructionsDialog(context: Context, var describeText: String?) : SafeDialog(context) {

    init {
        initView()
    }


    private fun initView() {
        try {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_interactive_instructions, null)
            setContentView(view)
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            initWindow()
            view.findViewById<View>(R.id.btn_sure).setOnClickListener(ViewClickDispatcher(this, 2));
            val tv_tips = view.findViewById<TextView>(R.id.tv_tips)
            // The safe call leaves the tips view untouched if the layout has no such view, and a
            // null describeText just clears the text.
            tv_tips?.text=describeText
        } catch (e: Exception) {

        }
    }

    override fun release() {

    }

    /**
     * 初始化 Window
     */
    private fun initWindow() {
        window?.apply {
            // A color value of 0 is fully transparent, so only the inflated layout's own
            // background is visible.
            setBackgroundDrawable(ColorDrawable(0))
            // Lets the content lay out behind the status bar, which is made transparent on the
            // next line.
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            statusBarColor = Color.TRANSPARENT
            // Spans the full screen width while the height follows the content.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun onSureClick() {
        dismiss()
    }
}
