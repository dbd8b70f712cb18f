/*
 * Shows a centred dialog for choosing one of three gift animation modes, coded 0, 1 and 2,
 * starting from the value passed in. Tapping one of the three icons stores its code and repaints
 * all three. The chosen icon gets its confirm image and the selected text colour, and the other
 * two get their cancel image and the unselected colour. Confirm reports the current code to the
 * listener set through setGiftAnimSelectListener and then dismisses; the other button only
 * dismisses.
 */
package cybemex.project.common.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.view.ScreenUtils

class GiftAnimSelectDialog(private val mContext: Context, giftAnim: Int) : SafeDialog(mContext) {
    var livClose: ImageView? = null
    var livOpen: ImageView? = null
    var livBelow: ImageView? = null
    var ltvTextClose: TextView? = null
    var ltvTextOpen: TextView? = null
    var ltvTextBelow: TextView? = null
    var tvBelow: TextView? = null

    override fun release() {
    }

    /**
     * Holds the current choice; the constructor value is copied here before initView paints the
     * starting state.
     */
    private var giftAnim = 0
    private var callback: GiftAnimSelectListener? = null

    interface GiftAnimSelectListener {
        fun onConfirm(giftAnim: Int)
    }

    init {
        this.giftAnim = giftAnim
        initView()
        initWindow()
    }

    private fun initView() {
        setContentView(R.layout.dialog_gift_anim_select)
        //init view
        livClose = findViewById(R.id.liv_close)
        livOpen = findViewById(R.id.liv_open)
        livBelow = findViewById(R.id.liv_below)
        ltvTextClose = findViewById(R.id.ltv_text_close)
        ltvTextOpen = findViewById(R.id.ltv_text_open)
        ltvTextBelow = findViewById(R.id.ltv_text_below)
        tvBelow = findViewById(R.id.tv_below)
        findViewById<TextView>(R.id.lb_confirm).setOnClickListener {
            // If no listener has been set yet, confirm only dismisses.
            callback?.onConfirm(giftAnim)
            dismiss()
        }
        findViewById<TextView>(R.id.lb_bllck).setOnClickListener {
            dismiss()
        }
        livClose?.setOnClickListener {
            giftAnim = 0
            setGiftAnimState(giftAnim)
        }
        livOpen?.setOnClickListener {
            giftAnim = 1
            setGiftAnimState(giftAnim)
        }
        livBelow?.setOnClickListener {
            giftAnim = 2
            setGiftAnimState(giftAnim)
        }
        // Paints the starting choice; a value outside 0 to 2 matches no branch, so the icons keep
        // whatever images the layout gives them.
        setGiftAnimState(giftAnim)
    }

    /**
     * 隐藏下麦按钮
     */
    fun hideWheatDown() {
        // Hides only the views of option 2; the stored choice is not changed, so a dialog opened
        // with 2 still reports 2 on confirm.
        livBelow?.visibility = View.GONE
        ltvTextBelow?.visibility = View.GONE
        tvBelow?.visibility = View.GONE
    }


    private fun initWindow() {
        // Uses a fixed 380dp width when that leaves more than a quarter of the screen free,
        // otherwise 95% of the screen width. For example, on a 1080px screen where 380dp is
        // 1140px, 1080 - 1140 = -60 is not above 270, so the width is 1026px. On a 2000px screen
        // 860 is above 500, so the width is 1140px.
        val displayWidth = ScreenUtils.dp2px(380f)
        val attr = window?.attributes
        val screenWidth = ScreenUtils.screenWidth
        if ((screenWidth - displayWidth) > (screenWidth * 0.25f).toInt()) {
            attr?.width = displayWidth
        } else {
            attr?.width = (screenWidth * 0.95f).toInt()
        }
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.attributes = attr
    }

    private fun setGiftAnimState(giftAnim: Int) {
        when (giftAnim) {
            0 -> {
                livClose?.setImageResource(R.drawable.ic_gift_anim_close_confirm)
                ltvTextClose?.setTextColor(Color.parseColor("#8464FF"))
            }
            1 -> {
                livOpen?.setImageResource(R.drawable.ic_gift_anim_open_confirm)
                ltvTextOpen?.setTextColor(Color.parseColor("#8464FF"))
            }
            2 -> {
                livBelow?.setImageResource(R.drawable.ic_gift_anim_below_confirm)
                ltvTextBelow?.setTextColor(Color.parseColor("#8464FF"))
            }
        }
        hiddenNotUseGiftAnim(giftAnim)
    }

    /**
     * Complements setGiftAnimState by resetting the two options not chosen, so exactly one option
     * shows as selected for codes 0 to 2.
     */
    private fun hiddenNotUseGiftAnim(giftAnim: Int) {
        when (giftAnim) {
            //关闭选中时,隐藏其他未使用动画icon
            0 -> {
                hideOpen()
                hideBelow()
            }
            // 打开选中时,隐藏其他未使用动画icon
            1 -> {
                hideBelow()
                hideClose()
            }
            // 下方选中时,隐藏其他未使用动画icon
            2 -> {
                hideClose()
                hideOpen()
            }
        }
    }


    private fun hideBelow() {
        livBelow?.setImageResource(R.drawable.ic_gift_anim_below_cancel)
        ltvTextBelow?.setTextColor(Color.parseColor("#8A8A8A"))
    }

    private fun hideClose() {
        livClose?.setImageResource(R.drawable.ic_gift_anim_close_cancel)
        ltvTextClose?.setTextColor(Color.parseColor("#8A8A8A"))
    }

    private fun hideOpen() {
        livOpen?.setImageResource(R.drawable.ic_gift_anim_open_cancel)
        ltvTextOpen?.setTextColor(Color.parseColor("#8A8A8A"))
    }


    /**
     * set GiftAnim select Listener
     */
    fun setGiftAnimSelectListener(callback: GiftAnimSelectListener) {
        this.callback = callback
    }

}
