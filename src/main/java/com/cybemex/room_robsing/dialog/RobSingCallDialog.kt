/*
 * Bottom-anchored dialog where the user types a message for calling a player. Sending passes the
 * typed text to IRobSingContext.callPlayer, or a default tips string when the field is empty, and
 * then closes the dialog. The layout is inflated and wired in init, so binding is set before show
 * or dismiss can run. The static companion handlers take the dialog as their first argument so
 * they can reach its private binding and context.
 */
package com.cybemex.room_robsing.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.R
import com.cybemex.room_robsing.context.IRobSingContext
import com.cybemex.room_robsing.databinding.LayoutDialogRobSingCallBinding
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.MessageUtils
import unnamed.DialogKeyListener
import unnamed.RobSingCallClickListener

class RobSingCallDialog(private val mContext: Context,private val robSingContext : IRobSingContext) : SafeDialog(mContext, R.style.LightDialog) {

    private lateinit var binding : LayoutDialogRobSingCallBinding

    init {
       initView()
    }

    fun initView() {
        val root = LayoutInflater.from(mContext).inflate(com.cybemex.room_robsing.R.layout.layout_dialog_rob_sing_call, null, false)
        binding = LayoutDialogRobSingCallBinding.bind(root)
        root.setFocusable(true);
        root.setFocusableInTouchMode(true);
        root.setOnKeyListener(DialogKeyListener(this, 3))
        setContentView(root)
        window?.let {
            // Asks for the soft keyboard to be shown whenever the window has focus, so the user
            // can type at once.
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            it.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes.gravity = Gravity.BOTTOM
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }
        binding.ivClose.setOnClickListener(RobSingCallClickListener(this, 0))
        binding.btnSend.setOnClickListener(RobSingCallClickListener(this, 1))

    }

    override fun show() {
        super.show();
        // Focus is requested after super.show so the text field sits in a window that is already
        // showing.
        binding.txtMsg.requestFocus()
    }

    override fun dismiss() {
        super.dismiss();
        // Hides the keyboard tied to the message field once the dialog is gone, so the keyboard
        // does not stay on screen.
        hideKeyboard(binding.txtMsg)
    }

    companion object {

        @JvmStatic
        fun onBackKey(rob:RobSingCallDialog, dialog: View?, keyCode: Int, event: KeyEvent?): Boolean {
            // Consumes only the back key by dismissing and returning true; every other key returns
            // false and passes through.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
               rob.dismiss()
                return true
            }
            return false
        }

        @JvmStatic
        fun onCloseClick(rob:RobSingCallDialog, v: View) {
            rob.dismiss()
        }

        @JvmStatic
        fun onSendClick(rob:RobSingCallDialog, v: View) {
            var msg = rob.binding.txtMsg.text?.toString()
            // An empty or null field falls back to the str_rob_call_tips string, so callPlayer
            // always gets some text, e.g. "" sends the tips string and "hi" sends "hi".
            if (!TextUtils.isEmpty(msg)){
                rob.robSingContext.callPlayer(msg!!)
            }else{
                rob.robSingContext.callPlayer(MessageUtils.getString(com.cybemex.room_robsing.R.string.str_rob_call_tips))
            }
            // The dialog closes after either branch, so a call is sent at most once per open.
            rob.dismiss()
        }
    }


    override fun release() {

    }
}
