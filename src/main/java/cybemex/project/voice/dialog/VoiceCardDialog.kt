/*
 * Shows a voice card image with a cancel button and a confirm button whose label, background and
 * click behaviour follow a mode flag. The constructor builds the window and views. After that,
 * initData loads the image, setListener chooses the mode and setOnQuitRoomClickedListener stores
 * the callback that confirm runs. The views are lateinit, so every method that touches them relies
 * on initView having run in the constructor.
 */
package cybemex.project.voice.dialog

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.picture.ImageLoader
import com.garteria.view.ScreenUtils

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.MessageUtils

import unnamed.CommonHelper

class VoiceCardDialog(private val mContext: Context) : SafeDialog(mContext) {

    private lateinit var livImage: ImageView
    private lateinit var lbBllck: TextView
    private lateinit var lbConfirm: TextView
    private var callback: (() -> Unit)? = null

    init {
        initWindow()
        initView()
    }

    private fun initWindow() {
        val width = ScreenUtils.dpToPx(380f)
        val layoutParams = this.window?.attributes
        // Fixed width while more than a quarter of the screen stays free, else 95% of the screen
        when {
            (ScreenUtils.screenWidth - width) > (0.25f * ScreenUtils.screenWidth).toInt() -> {
                layoutParams?.width = width
            }
            else -> {
                layoutParams?.width = (ScreenUtils.screenWidth * 0.95f).toInt()
            }
        }
        this.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        this.window!!.attributes = layoutParams
    }

    fun initData(url: String?) {
        if (url == null) {
            // Without a url the default card picture is shown, so an image left over from an
            // earlier call is replaced.
            livImage.setImageResource(R.drawable.decor_card_default)
            return
        }
        ImageLoader.loadImage(mContext, url, livImage)
    }

    fun initView() {
        val v = CommonHelper.inflateView(LayoutInflater.from(context), R.layout.dialog_voice_card, null, true, true)
        v.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        setContentView(v)
        livImage = this.findViewById(R.id.ltv_text_content)
        lbBllck = this.findViewById(R.id.lb_bllck)
        lbConfirm = this.findViewById(R.id.lb_confirm)
        listener()
    }


    fun listener() {
        lbBllck.setOnClickListener {
            dismiss()
        }
        // This default confirm handler runs the callback with no mode check, and it stays in place
        // if setListener is never called.
        lbConfirm.setOnClickListener {
            callback?.invoke()
        }
    }

    fun setListener(isDress: Boolean) {
        // Replaces the default handler. When isDress is false the click does nothing, and confirm
        // never dismisses the dialog.
        lbConfirm.setOnClickListener {
            if (isDress) {
                callback?.invoke()
            }
        }
        if (isDress) {
            lbConfirm.text = MessageUtils.getString(R.string.str_voice_card_dress)
            lbConfirm.setBackgroundResource(R.drawable.shape_lbutton_circle_ok)
        }else{
            // The false mode shows a different label and the cancel-style background, but the
            // button stays clickable.
            lbConfirm.text = MessageUtils.getString(R.string.str_voice_card_dress_up)
            lbConfirm.setBackgroundResource(R.drawable.shape_lbutton_circle_cancel)
        }
    }

    fun setOnQuitRoomClickedListener(callback: () -> Unit) {
        // The callback is read at click time, so it can be set before or after setListener, and a
        // later call replaces it.
        this.callback = callback
    }

    override fun release() {

    }
}
