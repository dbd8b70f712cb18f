/*
 * Dialog listing gift chat messages from an IGiftMsgContext in a RecyclerView, centered on a
 * transparent window background. The init block sizes the window against the screen, wires the
 * carry button to dismiss, and reads the messages once, at construction.
 */
package cybemex.project.dialog.gift

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.view.ScreenUtils
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.tool.WrapContentLinearLayoutManager

@SuppressLint("UseCompatLoadingForDrawables")
class GiftListDialog(context: Context, giftMsgContext: IGiftMsgContext) : SafeDialog(context, R.style.DarkDialog60) {

    init {
        setContentView(R.layout.layout_gift_dialog)
        window?.run {
            val designWidth = ScreenUtils.dip2px(375f)
            val layoutParams = this.attributes
            val screenWidth = ScreenUtils.screenWidth
            // 25%的屏幕宽度和屏幕宽度相减，所得结果大于设计宽度，直接使用设计宽度
            if (screenWidth - (screenWidth * 0.25f).toInt() > designWidth) {
                layoutParams.width = designWidth
            } else {
                layoutParams.width = (screenWidth * 0.95f).toInt()
            }
            layoutParams.gravity = Gravity.CENTER
            // The width and gravity take effect only once the attributes are assigned back to the
            // window.
            attributes = layoutParams
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        findViewById<Button>(R.id.btn_carry).setOnClickListener {
            dismiss()
        }
        findViewById<RecyclerView>(R.id.recycler_view).run {
            layoutManager = WrapContentLinearLayoutManager(context).apply {
                this.reverseLayout = true
                this.stackFromEnd = true
            }
            adapter = GiftListAdapter(giftMsgContext.getMessages())
        }
    }

    override fun release() {
    }

}
