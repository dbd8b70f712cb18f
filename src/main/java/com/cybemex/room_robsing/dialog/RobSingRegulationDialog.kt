/*
 * A dialog that shows the regulation layout and closes when its confirm button or the back key is
 * pressed. The init block runs its steps in order: it sets the window width first, then inflates
 * and binds the layout, then calls initData. initView must run before listener(), because
 * listener() reads the lateinit binding.
 */
package com.cybemex.room_robsing.dialog

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import com.garteria.view.ScreenUtils
import com.cybemex.room_robsing.R
import com.cybemex.room_robsing.databinding.LayoutDialogRegulationRobSingBinding
import cybemex.project.common.dialog.SafeDialog

class RobSingRegulationDialog(private val mContext: Context) : SafeDialog(mContext) {
    private lateinit var binding: LayoutDialogRegulationRobSingBinding

    init {
        initWindow()
        initView()
        initData()
    }


    /**
     * Returning true for the back key marks the event as handled after dismissing. Any other key
     * returns false, so the dialog's normal key handling still gets it.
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

    private fun initWindow() {
        // With an assumed 1080px screen where 380dp converts to 1140px, the free space is
        // 1080-1140=-60, which is not above 270. The width then becomes 1026px. On a 2400px
        // screen, 1260 is above 600, so the width stays 1140px.
        val dialogWidth = ScreenUtils.dpToPx(380f)
        val params = window?.attributes
        // Fixed width while it leaves more than a quarter of the screen free, otherwise 95% of the screen
        if (ScreenUtils.screenWidth - dialogWidth > (ScreenUtils.screenWidth * 0.25f).toInt()) {
            params?.width = dialogWidth
        } else {
            params?.width = (ScreenUtils.screenWidth * 0.95f).toInt()
        }
        // The transparent background removes the default dialog frame, so only the inflated
        // layout's own background shows.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // Assigning the attributes back to the window is what applies the new width.
        window!!.attributes = params
    }

    fun onConfirmClick(view: View) {
        dismiss()
    }

    fun initData() {

    }

    fun initView() {
        // The layout is inflated with a null parent, so the root's XML layout_* attributes are
        // ignored and the window params decide the size.
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_regulation_rob_sing, null, false)
        binding = LayoutDialogRegulationRobSingBinding.bind(view)
        // The root is made focusable, including in touch mode, so the key listener below can
        // receive the back key.
        binding.root.isFocusable = true
        binding.root.isFocusableInTouchMode = true
        binding.root.setOnKeyListener { v, keyCode, event -> onBackKey(v, keyCode, event) }
        setContentView(binding.root)
        listener()
    }

    fun listener() {
        binding.lbConfirm.setOnClickListener { onConfirmClick(it) }
    }

    override fun release() {

    }
}
