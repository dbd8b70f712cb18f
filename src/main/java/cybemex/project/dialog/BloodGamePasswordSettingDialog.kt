/*
 * A dialog that cannot be cancelled, for turning a four-character password on or off. A hidden
 * EditText holds the real text; each change is cut to four characters and copied one character at
 * a time into four TextViews, which are what the user sees. The lock icon toggles isShowPassword,
 * which shows or hides the input area, opens or closes the keyboard and swaps the icon and label.
 * Confirm passes the on/off state and the text to the callback set with
 * setOnRoomPasswordClickedListener, and checks the length only when the password is on.
 */
package cybemex.project.dialog

import android.content.Context
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.R
import com.garteria.PLog
import com.garteria.ToastToolKit

import cybemex.project.common.dialog.SafeDialog

class BloodGamePasswordSettingDialog(private val mContext: Context) :
        SafeDialog(mContext, R.style.DarkDialog) {

    /**
     * True while the password input is shown. It is the on/off flag passed to the callback, and
     * only showPassword and setLetEdit change it.
     */
    private var isShowPassword = false
    private var callback: ((Boolean, String) -> Unit)? = null

    private lateinit var letEdit: EditText
    private lateinit var lbBllck: TextView
    private lateinit var lbConfirm: TextView
    private lateinit var llTextContent: LinearLayout
    private lateinit var tvSwitch: TextView
    private lateinit var text1: TextView
    private lateinit var text2: TextView
    private lateinit var text3: TextView
    private lateinit var text4: TextView
    private lateinit var ltvPassworeJudgeChange: ImageView

    private lateinit var tvPswTip: TextView

    init {
        setCancelable(false)
        // initView must run before anything touches the lateinit views, because listener,
        // showPassword and setLetEdit all use them.
        initView()
        initWindow()
    }

    private fun clearInput() {
        text1.setText("")
        text2.setText("")
        text3.setText("")
        text4.setText("")
    }

    /**
     * Clears all four boxes first, so that deleting characters leaves the trailing boxes empty.
     * Input longer than four characters is cut to its first four.
     */
    private fun handleInput(inputString: String) {
        clearInput()
        if (!TextUtils.isEmpty(inputString)) {
            var tmpInputString = inputString
            if (tmpInputString.length > 4) {
                tmpInputString = tmpInputString.substring(0, 4)
                handleInputInner(tmpInputString)
            } else {
                handleInputInner(tmpInputString)
            }
        }
    }

    /**
     * Fills the boxes in order and relies on the exception to stop. For "ab", text1 and text2 get
     * "a" and "b", then substring(2, 3) throws, so text3 and text4 stay empty from clearInput.
     */
    private fun handleInputInner(inputString: String) {
        try {
            text1.setText(inputString.substring(0, 1))
            text2.setText(inputString.substring(1, 2))
            text3.setText(inputString.substring(2, 3))
            text4.setText(inputString.substring(3, 4))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returning false from onCreateActionMode stops the text-selection action bar (cut, copy,
     * paste) from opening, and long click is turned off as well.
     */
    private fun initEditText(editText: EditText) {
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


    private fun initView() {
        setContentView(R.layout.layout_dialog_blood_setting)
        letEdit = findViewById(R.id.let_edit)
        lbBllck = findViewById(R.id.lb_bllck)
        lbConfirm = findViewById(R.id.lb_confirm)
        text1 = findViewById(R.id.text1)
        text2 = findViewById(R.id.text2)
        text3 = findViewById(R.id.text3)
        text4 = findViewById(R.id.text4)
        llTextContent = findViewById(R.id.ll_text_content)
        tvSwitch = findViewById(R.id.tv_switch)
        ltvPassworeJudgeChange = findViewById(R.id.ltv_passwore_judge_change)
        tvPswTip = findViewById(R.id.tv_psw_tip)
        listener()
        initEditText(letEdit)
    }

    private fun initWindow() {
        val window = window
        val lp = window?.attributes
        window?.attributes = lp
    }

    /**
     * Flips the state. When the password is on, this hides the input and tip, shows the closed
     * icon and label, and hides the keyboard. When it is off, it does the reverse and moves the
     * cursor to the end of the text before showing the keyboard.
     */
    private fun showPassword() {
        if (isShowPassword) {
            llTextContent.visibility = View.GONE
            tvPswTip.visibility = View.GONE
            letEdit.visibility = View.GONE
            ltvPassworeJudgeChange.setImageResource(R.drawable.ic_blood_game_close)
            isShowPassword = false
            tvSwitch.setText(R.string.str_close_psw)
            hideKeyboard(letEdit)
        } else {
            llTextContent.visibility = View.VISIBLE
            tvPswTip.visibility = View.VISIBLE
            letEdit.visibility = View.VISIBLE
            ltvPassworeJudgeChange.setImageResource(R.drawable.ic_blood_game_open)
            isShowPassword = true
            tvSwitch.setText(R.string.str_open_password)
            letEdit.requestFocus()
            letEdit.text?.let {
                letEdit.setSelection(it.length)
            }
            showKeyboard(letEdit)
        }
    }


    fun listener() {
        lbBllck.setOnClickListener { dismiss() }
        lbConfirm.setOnClickListener {
            // When the password is off, the text is sent as it is, without the length check.
            if (isShowPassword) {
                // An enabled password must have exactly four characters
                if (letEdit.text.toString().length != 4) {
                    ToastToolKit.showRes(R.string.string_room_password_illegal)
                    return@setOnClickListener
                }
                callback?.invoke(isShowPassword, letEdit.text.toString())
            } else {
                callback?.invoke(isShowPassword, letEdit.text.toString())
            }
        }
        // Tapping the row of boxes focuses the hidden EditText, so that typing goes into it.
        llTextContent.setOnClickListener {
            letEdit.requestFocus()
            letEdit.editableText?.let {
                letEdit.setSelection(it.length)
            }
            showKeyboard(letEdit)
        }
        letEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Text longer than four characters is cut and written back with setText, which runs
            // this watcher again with the shorter text. The cursor is kept where it was but
            // clamped to the new length. For example, typing a fifth character at the end gives
            // selection 5 and newLen 4, so the cursor lands at 4.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                PLog.debug("onTextChanged", "s = ${s}")
                val inputString = (s ?: return).toString()
                val spannable = letEdit.text
                var realInputString = inputString
                if (inputString.length > 4) {
                    val selection = Selection.getSelectionEnd(spannable)
                    realInputString = spannable.toString().substring(0, 4)
                    letEdit.setText(realInputString)
                    // 新字符串的长度
                    val newLen = letEdit.text!!.length
                    Selection
                            .setSelection(
                                    letEdit.text,
                                    if (selection > newLen) newLen else selection
                            )
                }
                handleInput(realInputString)
            }

        })
        ltvPassworeJudgeChange.setOnClickListener { showPassword() }
    }


    /**
     * Closes the keyboard tied to the EditText when the dialog is released.
     */
    override fun release() {
        hideKeyboard(letEdit)
    }

    /**
     * isShowPassword is set to the opposite of the wanted state because showPassword flips it. An
     * empty password ends with the password off, and a non-empty one turns it on and shows the
     * keyboard. setText also runs the watcher, which fills the four boxes.
     */
    fun setLetEdit(password: String) {
        isShowPassword = TextUtils.isEmpty(password)
        letEdit.setText(password)
        showPassword()
    }

    fun setOnRoomPasswordClickedListener(callback: (Boolean, String) -> Unit) {
        this.callback = callback
    }

}
