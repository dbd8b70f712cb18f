/*
 * Shows a dialog whose message joins two string resources with the price's count, next to an icon
 * chosen by the price's type. It sizes its window with the same rule as
 * CoupleChallengeResultDialog. The save view invokes the callback stored by setOnCallBackListener
 * and then dismisses. The cancel view, a tap on the root view or a touch outside only dismisses.
 */
package cybemex.couple.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.R
import com.garteria.view.ScreenUtils
import cybemex.couple.model.CoupleHomeTaskResult
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.MessageUtils

class CoupleHomeDialog(private val mContext: Context, private val mLaunchData: CoupleHomeTaskResult.ListDTO.TaskInfoDTO.Price?) : SafeDialog(mContext, R.style.DarkDialog) {

    private var callback: (() -> Unit)? = null
    private var editMessage1: TextView? = null
    private var editMessage2: TextView? = null
    private var livMessage: ImageView? = null
    private var mSave: View? = null
    private var mCancel: View? = null

    init {
        initView()
        initWindow()
    }

    private fun initView() {
        val view = LayoutInflater.from(mContext).inflate(cybemex.couple.R.layout.layout_couple_dialog_home, null)
        // Taps on the root view close the dialog, while child views with their own listeners
        // handle their own clicks.
        view.setOnClickListener {
            dismiss()
        }
        setContentView(view)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        editMessage1 = findViewById(cybemex.couple.R.id.edit_message1)
        editMessage2 = findViewById(cybemex.couple.R.id.edit_message2)
        livMessage = findViewById(cybemex.couple.R.id.liv_message)
        mSave = findViewById(cybemex.couple.R.id.relieve_withdraw)
        mCancel = findViewById(cybemex.couple.R.id.relieve_force)


        // With a null price, the safe call yields null, and toString then appends the text "null".
        editMessage1?.text = MessageUtils.getString(cybemex.couple.R.string.couple_message_restart_home1) + mLaunchData?.count.toString()
        editMessage2?.text = MessageUtils.getString(cybemex.couple.R.string.couple_message_restart_home2)
        // Only "dim" picks the dim icon; a null price or type falls back to "" and gets the coin
        // icon.
        when (mLaunchData?.type ?: "") {
            "dim" -> {
                livMessage?.setImageResource(R.mipmap.icon_common_dim)
            }
            else -> {
                livMessage?.setImageResource(R.mipmap.icon_coin)
            }
        }

        mCancel?.setOnClickListener {
            dismiss()
        }
        mSave?.setOnClickListener {
            // The callback is null until setOnCallBackListener is called, and in that case save
            // only dismisses.
            callback?.invoke()
            dismiss()
        }
    }

    private fun initWindow() {
        val dialogWidth = ScreenUtils.dip2px(360f)
        val window = window!!
        val layoutParams = window.attributes
        val screenW = ScreenUtils.screenWidth
        // For example, if dip2px gives 720 on a 1080 px screen, 360 > 270 keeps 720; otherwise the
        // width becomes 95% of the screen.
        if ((screenW - dialogWidth) > (screenW * 0.25f).toInt()) {
            layoutParams.width = dialogWidth
        } else {
            layoutParams.width = (screenW * 0.95f).toInt()
        }
        window.attributes = layoutParams
    }

    /**
     * Each call replaces the previous callback, so only the last one runs on save.
     */
    fun setOnCallBackListener(callbacks: () -> Unit) {
        this.callback = callbacks
    }

    override fun release() {
    }
}
