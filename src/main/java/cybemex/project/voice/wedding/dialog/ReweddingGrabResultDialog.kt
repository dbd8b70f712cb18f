/*
 * Shows the outcome of a packet grab. A dimCount above zero renders the success state with the
 * amount, while zero or less renders the empty state. initView looks up the views once and fills
 * them with the strings and icons for the chosen state. It then themes them from the combo entry
 * in the wedding config, loading the reward background only for success. The constructor runs
 * initWindow before initView, and the confirm button only dismisses.
 */
package cybemex.project.voice.wedding.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.picture.ImageLoader

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.MessageUtils
import cybemex.project.voice.wedding.ReweddingConfigManager

import unnamed.LogStringUtils

/**
 * dimCount is the amount won and picks the branch; combo keys the config entry that supplies the
 * text color and images.
 */
class ReweddingGrabResultDialog(mContext: Context, private var dimCount: Int, private var combo: String) : SafeDialog(mContext) {

    override fun release() {

    }

    private var bg: ImageView? = null
    private var title: TextView? = null
    private var resultSuccess: ImageView? = null
    private var result: ImageView? = null
    private var resultBg: ImageView? = null
    private var resultName: TextView? = null
    private var btnConfirm: TextView? = null
    private var btnBg: ImageView? = null

    init {
        initWindow()
        initView()
    }

    private fun initWindow() {
        val lp: WindowManager.LayoutParams?
        window?.decorView?.setPadding(0, 0, 0, 0)
        lp = window?.attributes
        // Only the width is set to fill the screen; the attributes are written back afterwards so
        // the change applies.
        if (lp != null) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
        }
        window?.decorView?.setBackgroundColor(0)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.attributes = lp
    }

    @SuppressLint("SetTextI18n")
    fun initView() {
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_wedding_grab_result, null)
        rootView?.let {
            with(it) {
                isFocusable = true
                isFocusableInTouchMode = true
                // The focusable root receives keys. BACK closes the dialog and is consumed, and
                // any other key returns false.
                setOnKeyListener { _, keyCode, _ ->
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss()
                        return@setOnKeyListener true
                    }
                    false
                }
            }
        }

        setContentView(rootView)

        bg = rootView.findViewById(R.id.cl_bg)
        title = rootView.findViewById(R.id.title)
        resultSuccess = rootView.findViewById(R.id.result_success)
        result = rootView.findViewById(R.id.result)
        resultBg = rootView.findViewById(R.id.result_bg)
        resultName = rootView.findViewById(R.id.result_name)
        btnConfirm = rootView.findViewById(R.id.btn_confirm)
        btnBg = rootView.findViewById(R.id.btn_bg)

        // For example, dimCount 30 shows the success mark, the win title, the price_dim label with
        // 30, and the dim icon. A dimCount of 0 or a negative value hides the mark and shows the
        // empty title, text and packet icon.
        if (dimCount > 0) {
            resultSuccess?.visibility = View.VISIBLE
            title?.text = MessageUtils.getString(R.string.str_room_wedding_grab_title)
            resultName?.apply {
                LogStringUtils.setTextWithIntPrefix(this, MessageUtils.getString(R.string.price_dim), dimCount)
            }
            result?.setImageResource(R.mipmap.icon_common_dim)
        } else {
            resultSuccess?.visibility = View.GONE
            title?.text = MessageUtils.getString(R.string.str_room_wedding_grab_title_no)
            resultName?.text = MessageUtils.getString(R.string.str_room_wedding_grab_no)
            result?.setImageResource(R.drawable.ic_rewedding_packet_no)
        }

        // Inside the lambda, combo is the config entry, shadowing the key field. If any lookup is
        // null, the layout's default text color and images stay.
        ReweddingConfigManager.getReweddingConfig()?.config?.combo?.get(combo)?.let { combo ->
            combo.resource?.let { resource ->
                resultName?.apply {
                    LogStringUtils.setTextColorFromString(resource.text_color, "text_color", resource.text_color, this)
                }
                ImageLoader.loadImage(context, resource.grab_result_bg, bg)
                ImageLoader.loadImage(context, resource.book_button, btnBg)

                // Only the success state gets the reward backdrop; in the empty state resultBg
                // keeps whatever the layout provides.
                if (dimCount > 0) {
                    ImageLoader.loadImage(context, resource.book_reward, resultBg)
                }
            }
        }

        // Uses setOnClickListener directly rather than setOnClickListenerWithProtector; tapping
        // only closes the dialog.
        btnConfirm?.setOnClickListener { dismiss() }
    }
}
