/*
 * Shows a dialog for setting or clearing a room's four-character password: a hidden EditText holds
 * the typed value while four TextViews each display one character of it. The constructor inflates
 * the layout, sizes the window, then wires listeners and seeds the state from mPassword, in that
 * order because initListener uses views that initView assigns. Every text change trims the input
 * to four characters and redraws the four cells through handleInput. The switch image toggles
 * passwordClose, shows or hides the entry area and clears any input. Confirming sends the text to
 * RoomSocketEngineHelper.sendChangePassword, where an empty string is also accepted.
 */
package com.android.firefox.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.view.ActionMode
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.utils.setOnClickListenerWithProtector

/**
 * 火狐狸  房间密码dialog
 */
class FireFoxPasswordDialog(private val mContext: Context, private val mPassword: String) : SafeDialog(mContext, R.style.DarkDialogAllowDismiss) {

    private val TAG = "FireFoxPasswordDialog"

    private lateinit var editText: EditText
    private lateinit var passwordContainer: View
    private lateinit var passwordSwitch: ImageView
    private lateinit var text1: TextView
    private lateinit var text2: TextView
    private lateinit var text3: TextView
    private lateinit var text4: TextView
    private lateinit var btnSure: View
    private lateinit var btnCancel: View
    private lateinit var tvSwitch: TextView
    private lateinit var tvPswTip: TextView

    /**
     * Starts true, is set from the initial password, and is then flipped by onSwitchToggle.
     */
    private var passwordClose = true //是否为关闭状态.

    init {
        initView()
        initWindow()
        initListener()
    }

    override fun release() {

    }

    private fun clearInput() {
        text1.text = ""
        text2.text = ""
        text3.text = ""
        text4.text = ""
    }

    private fun closeSwitch() {
        passwordSwitch.setImageResource(com.android.firefox.R.drawable.bg_fire_settign_close)
        tvSwitch.setText(R.string.str_close_psw)
        passwordContainer.visibility = View.GONE
        tvPswTip.visibility = View.INVISIBLE //隐藏提示文字
        hideKeyboard()
    }

    /**
     * All four cells are blanked first, so a shorter string leaves the trailing cells empty; a
     * longer one such as "123456" is cut to "1234" before drawing.
     */
    private fun handleInput(temp: String) {
        var input = temp
        clearInput()
        if (TextUtils.isEmpty(input)) return
        //如果字数大于四 只取前四位.
        if (input.length > 4) input = input.substring(0, 4)
        handleInputInner(input)
    }

    /**
     * Cells are filled in order; for input shorter than four, the first out-of-range substring
     * throws, the catch swallows it, and the cells already set keep their text, e.g. "12" fills
     * only text1 and text2.
     */
    private fun handleInputInner(input: String) {
        try {
            text1.text = input.substring(0, 1)
            text2.text = input.substring(1, 2)
            text3.text = input.substring(2, 3)
            text4.text = input.substring(3, 4)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Errors from the input method service are logged and swallowed, so closeSwitch still
     * completes when no keyboard is showing.
     */
    private fun hideKeyboard() {
        try {
            val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
        } catch (e: Exception) {
            PLog.logWarning(TAG, "hide keyboard without not open it!")
            e.printStackTrace()
        }
    }

    private fun initEditText(editText: EditText) {
        // Returning false from onCreateActionMode keeps the text selection menu from opening, and
        // long-click is switched off below as well.
        editText.customSelectionActionModeCallback = object : ActionMode.Callback {
            override fun onCreateActionMode(actionMode: ActionMode, menu: Menu): Boolean {
                return false
            }

            override fun onPrepareActionMode(actionMode: ActionMode, menu: Menu): Boolean {
                return false
            }

            override fun onActionItemClicked(actionMode: ActionMode, menuItem: MenuItem): Boolean {
                return false
            }

            override fun onDestroyActionMode(mode: ActionMode) {
            }

        }
        editText.isLongClickable = false
    }

    private fun initListener() {
        btnSure.setOnClickListener {
            //发送指令
            var input = editText.text.toString()
            // Only an empty value or exactly four characters passes; any other length shows a
            // toast and leaves the dialog open.
            if (!TextUtils.isEmpty(input) && input.length != 4) {
                ToastToolKit.showRes(R.string.string_room_password_illegal)
                return@setOnClickListener
            }
            RoomSocketEngineHelper.sendChangePassword(input)
            // The keyboard is hidden before dismiss, while editText is still attached to its
            // window.
            hideKeyboard()
            dismiss()
        }
        btnCancel.setOnClickListener { dismiss() }
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                PLog.logInfo(TAG, "afterTextChanged: ")
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                charSequence ?: return
                var input = charSequence.toString()
                val text = editText.text
                // When a change pushes the text past four characters, the field is rewritten with
                // its first four and the cursor is clamped to the new length, e.g. a cursor at 5
                // in "12345" moves to 4. This setText re-enters the callback with four characters,
                // which then only redraws the cells.
                if (input.length > 4) {
                    val position = Selection.getSelectionEnd(text)
                    input = text.toString().substring(0, 4)
                    editText.setText(input)
                    val newPosition = editText.text
                    val selectPosition = if (position > newPosition.length) newPosition.length else position
                    Selection.setSelection(newPosition, selectPosition)
                }
                handleInput(input)
                PLog.logInfo(TAG, "onTextChanged: $input")
            }
        })
        passwordSwitch.setOnClickListenerWithProtector(::onSwitchToggle)
        // Tapping the row of cells focuses the hidden field and raises the keyboard, since the
        // field itself is not what the user sees.
        passwordContainer.setOnClickListener {
            editText.requestFocus()
            showKeyboard()
        }
        //以密码初始化状态
        if (TextUtils.isEmpty(mPassword)) {
            closeSwitch()
            editText.setText("")
            handleInput("")
        } else {
            openSwitch()
            passwordClose = false
            handleInput(mPassword)
            editText.setText(mPassword)
        }
    }

    /**
     * Each toggle also clears the entered text, so reopening starts with four empty cells, and
     * confirming right after closing sends an empty password.
     */
    fun onSwitchToggle() {
        passwordClose = if (passwordClose) {
            openSwitch()
            false
        } else {
            closeSwitch()
            true
        }
        handleInput("")
        editText.setText("")
    }

    private fun initView() {
        @SuppressLint("InflateParams") val view = LayoutInflater.from(mContext).inflate(com.android.firefox.R.layout.layout_dialog_firefox_password_setting, null)
        // The back key on the root view dismisses the dialog through the companion handler.
        view.setOnKeyListener { v, keyCode, event -> handleBackKey(this, v, keyCode, event) }
        setContentView(view)
        editText = view.findViewById(com.android.firefox.R.id.editText)
        passwordContainer = view.findViewById(com.android.firefox.R.id.password_container)
        passwordSwitch = view.findViewById(com.android.firefox.R.id.password_switch)
        text1 = view.findViewById(com.android.firefox.R.id.text1)
        text2 = view.findViewById(com.android.firefox.R.id.text2)
        text3 = view.findViewById(com.android.firefox.R.id.text3)
        text4 = view.findViewById(com.android.firefox.R.id.text4)
        btnSure = view.findViewById(com.android.firefox.R.id.btn_sure)
        btnCancel = view.findViewById(com.android.firefox.R.id.btn_cancel)
        tvSwitch = view.findViewById(com.android.firefox.R.id.tv_switch)
        tvPswTip = view.findViewById(com.android.firefox.R.id.tv_psw_tip)
        initEditText(editText) //设置
    }

    //初始化window
    private fun initWindow() {
        val size = ScreenUtils.dip2px(360f)//设置为固定大小.
        val params = window!!.attributes
        // The 360dp width is used only when it leaves more than a quarter of the screen width
        // spare, otherwise 95% of the width; e.g. on a 1080px screen at density 3, 360dp is
        // 1080px, nothing is left, so the width becomes 1026px.
        if (ScreenUtils.screenWidth - size > (ScreenUtils.screenWidth * 0.25f).toInt()) {
            params.width = size
        } else {
            params.width = (ScreenUtils.screenWidth * 0.95f).toInt()
        }
        window!!.attributes = params
    }

    private fun openSwitch() {
        passwordSwitch.setImageResource(com.android.firefox.R.drawable.bg_fire_settign_open)
        tvSwitch.setText(R.string.str_open_password)
        passwordContainer.visibility = View.VISIBLE
        tvPswTip.visibility = View.VISIBLE
    }

    private fun showKeyboard() {
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput flips the keyboard's current state rather than forcing it open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    companion object {
        // The back key's handler, under the name that the shared key listeners call it.
        @JvmStatic
        fun handleBackKey(dialog: FireFoxPasswordDialog, v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            // Only the back key is consumed; any other key returns false and keeps its default
            // handling.
            return if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()
                true
            } else {
                false
            }
        }
    }
}
