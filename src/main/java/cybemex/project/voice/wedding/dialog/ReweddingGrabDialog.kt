/*
 * Shows a full-width transparent dialog whose background image comes from the combo entry for
 * comboId in the wedding config. Its grab button sends the grab request for key over the voice
 * socket and then closes. The constructor runs initWindow before initView. Both the button
 * listener and onGrabClick perform the same send followed by dismiss.
 */
package cybemex.project.voice.wedding.dialog

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView

import com.R
import com.garteria.picture.ImageLoader

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.wedding.ReweddingConfigManager

class ReweddingGrabDialog(mContext: Context, private var comboId: String, private var key: String) : SafeDialog(mContext) {

    override fun release() {

    }

    private var tabBg: ImageView? = null
    private var btnGrab: ImageView? = null

    init {
        initWindow()
        initView()
    }

    private fun initWindow() {
        val lp: WindowManager.LayoutParams?
        window?.decorView?.setPadding(0, 0, 0, 0)
        lp = window?.attributes
        // Only the width is changed; gravity keeps the window default, whereas the time selection
        // sheet anchors to the bottom.
        if (lp != null) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
        }
        window?.decorView?.setBackgroundColor(0)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.attributes = lp
    }

    fun initView() {
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_wedding_grab, null)
        rootView?.let {
            with(it) {
                // Focus lets the root receive keys. BACK closes the dialog and is consumed, and
                // any other key falls through.
                isFocusable = true
                isFocusableInTouchMode = true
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

        tabBg = rootView.findViewById(R.id.cl_bg)
        btnGrab = rootView.findViewById(R.id.btn_grab)

        // If any link is missing (the config, the combo map, the entry for comboId, its resource
        // or grab_bg), the load is skipped and the layout's own background stays.
        ReweddingConfigManager.getReweddingConfig()?.config?.combo?.get(comboId)?.let {
            it.resource?.let { resource ->
                val grabBackground = resource.grab_bg
                grabBackground?.let {
                    ImageLoader.loadImage(context, it, tabBg)
                }
            }
        }

        // dismiss follows the send call directly, and no grab result is handled in this dialog.
        btnGrab?.setOnClickListenerWithProtector {
            VoiceSocketHelper.grabReweddingPacket(key)
            dismiss()
        }

    }

    companion object {
        /** The grab button: sends the grab request and closes. Also the target of the unnamed SwitchFunction02 kind 3. */
        @JvmStatic
        fun onGrabClick(dialog: ReweddingGrabDialog) {
            with(dialog) {
                VoiceSocketHelper.grabReweddingPacket(key)
                dismiss()
            }
        }
    }
}
