/*
 * A dialog that reads text typed into the letImportRoom field and passes it to a callback
 * registered through setOnRoomPasswordClickedListener. Its window sizing and back-key handling
 * work the same way as in the regulation dialog. Cancel and back dismiss the dialog. Search does
 * not dismiss it, so the caller decides whether to close it after handling the text.
 */
package com.cybemex.room_robsing.dialog

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import com.garteria.view.ScreenUtils
import com.cybemex.room_robsing.R
import com.cybemex.room_robsing.databinding.LayoutDialogRobSingSearchBinding
import cybemex.project.common.dialog.SafeDialog

class RobSingSearchDialog(private val mContext: Context) : SafeDialog(mContext) {
    private lateinit var binding: LayoutDialogRobSingSearchBinding
    /**
     * The callback stays null until a listener is registered. Until then, tapping search does
     * nothing.
     */
    private var callback: ((String) -> Unit)? = null

    init {
        initWindow()
        initView()
    }

    /**
     * Only the back key is consumed, and it dismisses the dialog. Other keys return false and pass
     * through.
     */
    fun onBackKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                dismiss()
                true
            }
            else -> false
        }
    }

    private fun initView() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_rob_sing_search, null, false)
        binding = LayoutDialogRobSingSearchBinding.bind(view)
        binding.root.isFocusable = true
        binding.root.isFocusableInTouchMode = true
        binding.root.setOnKeyListener { v, keyCode, event -> onBackKey(v, keyCode, event) }
        setContentView(binding.root)
        // Empty listener, replaced in listener() below
        binding.lbBllck.setOnClickListener { }
        // listener() runs after binding is assigned. It replaces the empty lbBllck handler with
        // onCancelClick.
        listener()
    }

    private fun initWindow() {
        // With an assumed 1440px screen where 380dp converts to 1140px, the free space is 300px.
        // That is not above 360, so the width becomes 1368px.
        val dialogWidth = ScreenUtils.dpToPx(380f)
        val params = window?.attributes
        // Fixed width while it leaves more than a quarter of the screen free, otherwise 95% of the screen
        if (ScreenUtils.screenWidth - dialogWidth > (ScreenUtils.screenWidth * 0.25f).toInt()) {
            params?.width = dialogWidth
        } else {
            params?.width = (ScreenUtils.screenWidth * 0.95f).toInt()
        }
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.attributes = params
    }

    private fun listener() {
        binding.lbBllck.setOnClickListener { onCancelClick(it) }
        binding.lbConfirm.setOnClickListener { onSearchClick(it) }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onSearchClick(view: View) {
        // The text is passed exactly as typed, so it can be an empty string, and the dialog stays
        // open afterwards.
        this.callback?.invoke(binding.letImportRoom.text.toString())
    }

    override fun release() {

    }

    /**
     * Each call replaces the previous callback. The field is read at click time, so registering
     * after construction works.
     */
    fun setOnRoomPasswordClickedListener(callback: ((String) -> Unit)) {
        this.callback = callback
    }
}
