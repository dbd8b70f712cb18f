/*
 * Shows a welcome card image on a transparent, width-limited window and asks the user to apply it
 * or remove it. The caller stores two callbacks with setOnQuitRoomClickedListener and picks the
 * mode with setListener. That call labels the confirm button and routes its click to
 * dispatchWelcomeChoice, which runs the one callback chosen by the mode. Cancel and the back key
 * only dismiss the dialog.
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
import cybemex.project.common.utils.setOnClickListenerWithProtector

import unnamed.CommonHelper

class RoomWelcomeSetDialog(private val mContext: Context) : SafeDialog(mContext) {

    private var livImage: ImageView? = null
    private var cancel: TextView? = null
    private var lbConfirm: TextView? = null
    private var setWelcome: (() -> Unit)? = null
    private var unSetWelcome: (() -> Unit)? = null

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
        // A transparent background lets the layout's own shape show instead of the theme's window
        // background.
        this.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        this.window!!.attributes = layoutParams
    }

    fun initData(url: String?) {
        // A null url leaves the image as the layout defines it, and nothing is loaded.
        if (url != null) {
            ImageLoader.loadImage(mContext, url, livImage)
        }
    }

    fun initView() {
        val v = CommonHelper.inflateView(LayoutInflater.from(context), R.layout.dialog_room_welcome_set, null, true, true)
        // Back key events that reach the root view dismiss the dialog and are consumed, while
        // other keys pass on.
        v.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        setContentView(v)
        livImage = this.findViewById(R.id.ltv_text_content)
        cancel = this.findViewById(R.id.lb_bllck)
        lbConfirm = this.findViewById(R.id.lb_confirm)
        listener()
    }

    /**
     * Only cancel is wired here, and confirm has no handler until setListener is called.
     */
    fun listener() {
        cancel?.setOnClickListener {
            dismiss()
        }
    }

    fun setListener(isDress: Boolean) {
        // The mode is captured here, but the callbacks are read at click time, so they may be set
        // before or after this call. An unset callback makes the click do nothing, and confirm
        // never dismisses the dialog.
        lbConfirm?.setOnClickListenerWithProtector { dispatchWelcomeChoice(isDress, this) }
        if (isDress) {
            lbConfirm?.text =  MessageUtils.getString(R.string.str_voice_card_dress)
        }else{
            lbConfirm?.text =  MessageUtils.getString(R.string.str_voice_card_dress_down)
        }
    }

    fun setOnQuitRoomClickedListener(setWelcome: () -> Unit,unSetWelcome:() -> Unit) {
        this.setWelcome = setWelcome
        this.unSetWelcome = unSetWelcome
    }

    override fun release() {

    }

    companion object {
        /** Confirm: runs the set-welcome callback when dressing, the unset one otherwise. Also the target of the unnamed PermissionFinishAction default kind. */
        @JvmStatic
        fun dispatchWelcomeChoice(isDress: Boolean, dialog: RoomWelcomeSetDialog) {
            // Being in the companion object lets this static function reach the dialog's private
            // callbacks.
            with(dialog) {
                if (isDress) {
                    setWelcome?.invoke()
                } else {
                    unSetWelcome?.invoke()
                }
            }
        }
    }
}
