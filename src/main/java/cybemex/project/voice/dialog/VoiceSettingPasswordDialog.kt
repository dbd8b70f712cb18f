/*
 * A dialog for setting or clearing a room's four-digit password. A hidden EditText holds the typed
 * digits, and each text change is copied into four single-character TextViews. The init block runs
 * initView first because initWindow and initListener use the views it binds. A switch shows or
 * hides the entry area. Confirming sends the text through RoomSocketEngineHelper only when it is
 * empty or exactly four characters long. The starting switch state and digit cells come from the
 * password passed in.
 */
package cybemex.project.voice.dialog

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
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView

import com.R
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.garteria.view.SwitchButton

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.engine.RoomSocketEngineHelper

import unnamed.CommonHelper

/**
 * An empty mPassword starts the dialog with the switch off and all four cells blank. A non-empty
 * one starts it with the switch on and the digits filled in.
 */
class VoiceSettingPasswordDialog(private val mContext: Context, private val mPassword: String) :
    SafeDialog(mContext, R.style.DarkDialogAllowDismiss) {

    private val TAG = "VoiceSettingPasswordDialog"

    private lateinit var editText: EditText
    private lateinit var passwordContainer: View
    private lateinit var passwordSwitch: SwitchButton
    private lateinit var text1: TextView
    private lateinit var text2: TextView
    private lateinit var text3: TextView
    private lateinit var text4: TextView
    private lateinit var btnSure: View
    private lateinit var btnCancel: View
    private lateinit var tvSwitch: TextView
    private lateinit var tvPswTip: TextView

    init {
        initView()
        initWindow()
        initListener()

    }

    private fun initListener() {
        btnSure.setOnClickListener {
            val password = editText.text.toString()
            // An empty text clears the password. For example, "123" has length 3 and is refused
            // with a toast, while "1234" is sent and the dialog closes.
            if (TextUtils.isEmpty(password) || password.length == 4) {
                RoomSocketEngineHelper.sendChangePassword(password)
                hideKeyboard()
                dismiss()
            } else {
                ToastToolKit.showRes(R.string.string_room_password_illegal)
            }
        }
        btnCancel.setOnClickListener {
            dismiss()
        }
        //输入测试
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val str = s?.toString() ?: return
                //确保密码位数最多4位,超出4位将光标设在第四位
                val text = editText.text
                var inputString = str
                // Trimming example: typing a fifth digit into "1234" gives "12345". Calling
                // setText("1234") runs this watcher again, but length 4 skips this branch. The
                // caret end read earlier (5) is past the new length 4, so the caret is placed at
                // 4.
                if (inputString.length > 4) {
                    // The caret is read before setText because setText replaces the content and
                    // resets the selection.
                    val selectionEnd = Selection.getSelectionEnd(text)
                    val substring = text.toString().substring(0, 4)
                    editText.setText(substring)
                    inputString = substring
                    val editable = editText.text
                    val newLen = editable.length
                    if (selectionEnd > newLen) {
                        Selection.setSelection(editable, editable.length)
                    } else {
                        Selection.setSelection(editable, selectionEnd)
                    }
                }
                handleInput(inputString)
                PLog.logInfo(TAG, "onTextChanged: $inputString")
            }

            override fun afterTextChanged(s: Editable) {
                PLog.verbose(TAG, "afterTextChanged: ")
            }
        })
        passwordSwitch.setOnCheckedChangeListener { compoundButton, isChecked -> handleSwitchChanged(this, compoundButton, isChecked) }
        passwordContainer.setOnClickListener {
            editText.requestFocus()
            showKeyboard()
        }

        // Calling setText here also runs onTextChanged, which calls handleInput again, so the
        // cells end up matching the field. A stored password longer than four characters is cut to
        // four by that watcher.
        if (TextUtils.isEmpty(mPassword)) {
            closeSwitch()
            editText.setText("")
            handleInput("")
        } else {
            openSwitch()
            handleInput(mPassword)
            editText.setText(mPassword)
        }
        editText.requestFocus()
    }

    private fun showKeyboard() {
        val mInMethodManager =
            editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput flips the keyboard's visibility, so calling it while the keyboard is
        // already showing can hide it.
        mInMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private fun openSwitch() {
        passwordSwitch.isChecked = true
        tvSwitch.setText(R.string.str_open_password)
        passwordContainer.visibility = View.VISIBLE
        tvPswTip.visibility = View.VISIBLE
        editText.requestFocus()
        showKeyboard()
    }

    private fun closeSwitch() {
        passwordSwitch.isChecked = false
        tvSwitch.setText(R.string.str_close_psw)
        passwordContainer.visibility = View.GONE
        tvPswTip.visibility = View.INVISIBLE
        hideKeyboard()
    }

    /**
     * Every call starts from four blank cells, so shortened input never leaves old digits behind.
     * Input over four characters is cut to its first four.
     */
    private fun handleInput(input: String) {
        clearInput()
        if (!TextUtils.isEmpty(input)) {
            //密码最多四位
            if (input.length > 4) {
                handleInputInner(input.substring(0, 4))
            } else {
                handleInputInner(input)
            }
        }
    }

    private fun clearInput() {
        text1.setText("")
        text2.setText("")
        text3.setText("")
        text4.setText("")
    }

    /**
     * Shorter input fills only some cells. For "12", text1 gets "1" and text2 gets "2". Then
     * substring(2, 3) throws, the exception is caught, and text3 and text4 stay blank from
     * clearInput.
     */
    private fun handleInputInner(input: String) {
        try {
            text1.setText(input.substring(0, 1))
            text2.setText(input.substring(1, 2))
            text3.setText(input.substring(2, 3))
            text4.setText(input.substring(3, 4))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initView() {
        val v = CommonHelper.inflateView(
            LayoutInflater.from(mContext),
            R.layout.layout_dialog_voice_password_setting, null, true, true
        )
        // The Back key dismisses the dialog, and returning true marks the key as handled.
        v.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                true
            } else {
                //don't handle
                false
            }
        }
        setContentView(v)
        editText = v.findViewById(R.id.editText)
        passwordContainer = v.findViewById(R.id.password_container)
        passwordSwitch = v.findViewById(R.id.password_switch)
        text1 = v.findViewById(R.id.text1)
        text2 = v.findViewById(R.id.text2)
        text3 = v.findViewById(R.id.text3)
        text4 = v.findViewById(R.id.text4)
        btnSure = v.findViewById(R.id.btn_sure)
        btnCancel = v.findViewById(R.id.btn_cancel)
        tvSwitch = v.findViewById(R.id.tv_switch)
        tvPswTip = v.findViewById(R.id.tv_psw_tip)

        initEditText(editText)
    }

    private fun initEditText(editText: EditText) {
        // Long-click is turned off, and the callback returns false from onCreateActionMode.
        // Together these stop the copy/paste selection menu from opening on the hidden field.
        editText.isLongClickable = false
        editText.customSelectionActionModeCallback = object : ActionMode.Callback {
            override fun onActionItemClicked(actionMode: ActionMode, menuItem: MenuItem): Boolean {
                return false
            }

            override fun onCreateActionMode(actionMode: ActionMode, menu: Menu): Boolean {
                return false
            }

            override fun onDestroyActionMode(mode: ActionMode) {
            }

            override fun onPrepareActionMode(actionMode: ActionMode, menu: Menu): Boolean {
                return false
            }
        }
    }

    private fun initWindow() {
        val maxWidth = ScreenUtils.dip2px(360f)
        val window = window!!
        val layoutParams = window.attributes
        val width = ScreenUtils.screenWidth
        // Worked example, assuming dip2px(360) gives 900 px. On a 1440 px screen, 540 > 360, so
        // the width is 900. On a 1080 px screen, 180 > 270 is false, so the width is 1026 (95%).
        if (width - maxWidth > (width * 0.25f).toInt()) {
            layoutParams.width = maxWidth
        } else {
            layoutParams.width = (width * 0.95f).toInt()
        }
        window.attributes = layoutParams
    }

    private fun hideKeyboard() {
        try {
            val mInMethodManager =
                editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // This uses the EditText's window token. Any failure is only logged, so closing the
            // dialog still goes ahead.
            mInMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
        } catch (e: Exception) {
            PLog.debug(TAG, "hide keyboard without not open it!")
            e.printStackTrace()
        }
    }

    override fun release() {

    }

    companion object {
        /** The password switch: opens or closes the password entry and clears both the cells and the field. Also the target of the unnamed CheckedChangeDispatcher kind 8. */
        @JvmStatic
        fun handleSwitchChanged(dialog: VoiceSettingPasswordDialog, compoundButton: CompoundButton?, isChecked: Boolean) {
            with(dialog) {
                if (isChecked) {
                    openSwitch()
                } else {
                    closeSwitch()
                }
                handleInput("")
                editText.setText("")
            }
        }
    }
}
