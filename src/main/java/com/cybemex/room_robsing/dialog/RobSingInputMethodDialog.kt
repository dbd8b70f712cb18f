/*
 * Bottom-anchored text input dialog that opens the soft keyboard on itself and swaps the send icon
 * depending on whether the input holds non-blank text. The typed text goes to a callback
 * registered with setOnInputMethodMessage. init inflates and wires the views before adjusting the
 * window, so binding exists for every later call. Sending leaves the dialog open; here the
 * back-key handler is what dismisses it.
 */
package com.cybemex.room_robsing.dialog

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.R
import com.cybemex.room_robsing.databinding.LayoutDialogRobSingInputBinding
import cybemex.project.common.dialog.SafeDialog
import unnamed.DialogKeyListener
import unnamed.DispatchClickListener

class RobSingInputMethodDialog(private val mContext: Context) : SafeDialog(mContext, R.style.radius_dialog) {

    /**
     * Stays null until setOnInputMethodMessage is called; until then onSendClick does nothing.
     */
    private var callback : ( (msg:String)->Unit)? = null
    private lateinit var binding : LayoutDialogRobSingInputBinding

    /**
     * initView runs first and queues the keyboard request until the input is attached to the
     * shown window.
     */
    init {
       initView()
       initWindow()
    }

    private fun hideKeyboard() {
        val inputEdit = binding.etInput
        if (inputEdit.context != null) {
            val imm: InputMethodManager = inputEdit.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
            imm.hideSoftInputFromWindow(inputEdit.windowToken, 0);
            inputEdit.clearFocus();
        }
    }

    private fun initView() {
        val root = LayoutInflater.from(mContext).inflate(com.cybemex.room_robsing.R.layout.layout_dialog_rob_sing_input, null, false)
        binding = LayoutDialogRobSingInputBinding.bind(root)
        root.setFocusable(true);
        root.setFocusableInTouchMode(true);
        root.setOnKeyListener(DialogKeyListener(this, 5));
        setContentView(root)
        listener()
        binding.etInput.post { showKeyboard() }
    }

    private fun initWindow() {
        window?.setGravity(Gravity.BOTTOM);
        window?.decorView?.setPadding(0, 0, 0, 0);
        val layoutParams = window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        // With BOTTOM gravity, y is an offset in pixels up from the bottom edge, so the dialog
        // floats 20px above it.
        layoutParams?.y = 20
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // The changed params are assigned back so the window applies the new width and offset.
        window!!.attributes = layoutParams
    }

    private fun listener() {
        binding.ivSend.setOnClickListener(DispatchClickListener(this, 5))
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(contentText: CharSequence, start: Int, before: Int, count: Int) {
                // The text is trimmed first, so whitespace-only input counts as empty: "  " shows
                // ico_send_message, while "hi" shows ico_send_messages.
                if (TextUtils.isEmpty(contentText.toString().trim())) {
                    binding.ivSend.setImageResource(R.drawable.ico_send_message)
                } else {
                    binding.ivSend.setImageResource(R.drawable.ico_send_messages)
                }
            }
        })
    }

    private fun showKeyboard() {
        val inputEdit = binding.etInput
        // Focus must be on the field before showSoftInput, because the input method attaches to
        // the focused view.
        binding.etInput.requestFocus()
        if (inputEdit.context != null) {
            val imm: InputMethodManager = inputEdit.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
            imm.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
        }
    }

    override fun release() {

    }

    fun setOnInputMethodMessage( callback :(msg:String)->Unit){
        this.callback = callback
    }

    companion object {

        @JvmStatic
        fun onSendClick(rob:RobSingInputMethodDialog, v: View) {
            // Sends the raw, untrimmed text, even when it is empty or only whitespace; the icon
            // swap above does not block sending.
            rob.callback?.invoke(rob.binding.etInput.getText().toString())
        }

        @JvmStatic
        fun onBackKey(rob:RobSingInputMethodDialog,v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                rob.dismiss()
                return true
            }
            return false
        }
    }
}
