/*
 * Shows one honor certificate in a centered, full-width dialog with a transparent background: the
 * user's name and avatar come from the optional user info, and the honor image and message come
 * from the required honor doc. The init block builds and fills the views before it adjusts the
 * window. The dialog is cancelable, so the back key and a touch outside both close it, and a tap
 * on the root view also closes it through handleClick. The root view asks for focus again each
 * time the window focus changes.
 */
package cybemex.project.hig.bounty.dialog

import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.PicassoUtils

import de.hdodenhof.circleimageview.CircleImageView

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.hig.bounty.manager.bean.HonorWallBean

/**
 * Only the nested tournament_info.info.honor_info of the honor doc is read, for the image and
 * message; when the user info is null, the name and avatar stay unset.
 */
class BountyCertificateItemDialog(context: Context, private val info: HonorWallBean.UserInfo?, val item: HonorWallBean.HonorDocs) : SafeDialog(context) {
    private var clRoot: View? = null
    private var image: ImageView? = null
    private var head: CircleImageView? = null
    private var name: TextView? = null
    private var text: TextView? = null

    /**
     * initView must run first so that setContentView has attached the layout before initWindow
     * edits the window attributes.
     */
    init {
        initView()
        initWindow()
    }

    private fun initWindow() {
        val window = window
        // FLAG_DISMISS_KEYGUARD and FLAG_TURN_SCREEN_ON let the dialog appear over the lock screen
        // and wake the display.
        window?.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)

        window?.setGravity(Gravity.CENTER)
        val layoutParams = window?.attributes
        // Only the width is forced to MATCH_PARENT; the height keeps its existing value.
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT

        // The !! throws if the dialog has no window; setAttributes writes back the width changed
        // above.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window.setAttributes(layoutParams)
    }


    fun initView() {
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_bounty_certificate_item_dialog, null) as View?
        setContentView(inflate!!)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        inflate.isFocusable = true
        inflate.isFocusableInTouchMode = true
        // Only KEYCODE_BACK is consumed, dismissing and returning true; every other key returns
        // false and passes on.
        inflate.setOnKeyListener { _, keyCode, _ ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    dismiss()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }

        clRoot = findViewById(R.id.cl_root)

        image = findViewById(R.id.image)
        name = findViewById(R.id.name)
        head = findViewById(R.id.head)
        text = findViewById(R.id.text)

        clRoot?.setOnClickListener {
            handleClick(this@BountyCertificateItemDialog, it)
        }
        // Inside run, name and image resolve to the user info's fields, so the dialog's own views
        // need the this@ qualifier.
        info?.run {
            this@BountyCertificateItemDialog.name?.text = name
            PicassoUtils.loadWithLoader(this@BountyCertificateItemDialog.head, this.image)
        }
        // The text view is assigned only if findViewById found it.
        item.run {
            PicassoUtils.loadWithLoader(this@BountyCertificateItemDialog.image, item.tournament_info.info.honor_info.honor_base_image)
            if (this@BountyCertificateItemDialog.text != null) {
                this@BountyCertificateItemDialog.text!!.text = item.tournament_info.info.honor_info.honor_message
            }
        }
    }


    override fun release() {}

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        clRoot?.requestFocus()
    }

    companion object {
        @JvmStatic
        fun handleClick(dialog: BountyCertificateItemDialog, view: View) {
            dialog.dismiss()
        }
    }
}
