/*
 * Builds a focusable popup with three add-AI options, each wired to a shared click-listener type
 * that receives this window and the option index 0, 1 or 2 in the order simple, moderate,
 * difficult.
 */
package cybemex.project.hig.sud.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.TextView
import com.R
import cybemex.project.common.hint.SafePopWindow
import unnamed.SudAiPopupClickListener

//添加AI的弹窗
class SudAiPopupWindow(context: Context?) : SafePopWindow(context) {

    override fun release() {

    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_popup_sud_ai, null, false)
        contentView = view
        isFocusable = true
        // A zero colour is fully transparent, so only the inflated layout is visible.
        setBackgroundDrawable(ColorDrawable(0x0000000))
        //初级
        val simpleAi = contentView.findViewById<TextView>(R.id.add_ai_simple)
        //中级
        val moderateAi = contentView.findViewById<TextView>(R.id.add_ai_moderate)
        //高级
        val difficultyAi = contentView.findViewById<TextView>(R.id.add_ai_difficulty)
        simpleAi.setOnClickListener(SudAiPopupClickListener(this, 0))
        moderateAi.setOnClickListener(SudAiPopupClickListener(this, 1))
        difficultyAi.setOnClickListener(SudAiPopupClickListener(this, 2))
    }

    companion object {
        /**
         * Equals the index given to the simple option's listener.
         */
        const val DEFAULT_DIFFICULTY = 0
        /** Read by SudAiPopupClickListener, which only loads this class. */
        const val DEFAULT_FLAG = 0
    }
}
