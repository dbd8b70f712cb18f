/*
 * Asks for a four-character room password. A hidden EditText holds the real input, and a
 * TextWatcher cuts it to four characters and mirrors each character into one of four boxes.
 * Confirm accepts only exactly four characters and passes them to onConfirm. Cancel passes "" to
 * onCancel. Both buttons dismiss the dialog, and release drops both callbacks.
 */
package cybemex.project.voice.dialog

import android.content.Context
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import com.R
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.mirezo.action.Action

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.MessageUtils

/**
 * 房间密码对话框
 */
class RoomPasswordDialog(titleString: String,
                         context: Context,
                         private var mPassword: String,
                         private var onConfirm: Action<String>?,
                         private var onCancel: Action<String>?)
    : SafeDialog(context, R.style.DarkDialog) {

    /**
     * Uses the change-password title and has no cancel callback.
     */
    constructor(context: Context, mPassword: String, action: Action<String>?) : this(MessageUtils.getString(R.string.str_voice_change_psw), context, mPassword, action, null)

    private val mContext: Context = context

    private var editText: EditText
    private var passwordContainer: View
    private var text1: TextView
    private var text2: TextView
    private var text3: TextView
    private var text4: TextView
    private var btnSure: View
    private var btnCancel: View
    private var tvPswTip : TextView

    private fun clearInput() {
        text1.text = ""
        text2.text = ""
        text3.text = ""
        text4.text = ""
    }

    /**
     * Boxes are cleared first, so shorter input leaves the later boxes empty; input longer than
     * four characters, such as "12345", shows only "1234".
     */
    private fun handleInput(input: String) {
        clearInput()
        if (!TextUtils.isEmpty(input)) {
            if (input.length > 4) {
                handleInputInner(input.substring(0, 4))
            } else {
                handleInputInner(input)
            }
        }
    }

    /**
     * For input shorter than four, substring throws at the first missing position and the catch
     * stops filling there. For example, "12" fills text1 and text2, and text3 and text4 stay
     * empty.
     */
    private fun handleInputInner(userInput: String) {
        try {
            text1.text = userInput.substring(0, 1)
            text2.text = userInput.substring(1, 2)
            text3.text = userInput.substring(2, 3)
            text4.text = userInput.substring(3, 4)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_private_room_password, null)
        setContentView(view)

        (view.findViewById<View>(R.id.level_limit) as TextView).text = titleString

        editText = view.findViewById<View>(R.id.editText) as EditText
        passwordContainer = view.findViewById(R.id.password_container)
        text1 = view.findViewById<View>(R.id.text1) as TextView
        text2 = view.findViewById<View>(R.id.text2) as TextView
        text3 = view.findViewById<View>(R.id.text3) as TextView
        text4 = view.findViewById<View>(R.id.text4) as TextView
        btnSure = view.findViewById(R.id.btn_sure)
        btnCancel = view.findViewById(R.id.btn_cancel)
        tvPswTip = view.findViewById<View>(R.id.tv_psw_tip) as TextView

        initEditText(editText)
        initWindow()
        initListener()
        // Back and outside touches do not close it, so only the two buttons dismiss it.
        setCancelable(false)

        // Tapping the background hides the keyboard.
        view.setOnClickListener {
            hideKeyboard(editText)
        }
    }

    private fun initEditText(editText: EditText) {
        // Returning false from onCreateActionMode blocks the selection menu, and with long-click
        // also off, text cannot be copied or pasted through the menu.
        editText.customSelectionActionModeCallback = object : ActionMode.Callback {
            override fun onActionItemClicked(actionMode: ActionMode, menuItem: MenuItem): Boolean {
                return false
            }

            override fun onCreateActionMode(actionMode: ActionMode, menu: Menu): Boolean {
                return false
            }

            override fun onPrepareActionMode(actionMode: ActionMode, menu: Menu): Boolean {
                return false
            }

            override fun onDestroyActionMode(mode: ActionMode) {
            }

        }
        editText.isLongClickable = false
    }

    private fun initListener() {
        btnSure.setOnClickListener {
            val password = editText.text.toString()
            // The blank check also rejects four spaces.
            if (!password.isNullOrBlank() && password.length == 4) {
                onConfirm?.func(password)
                hideKeyboard(editText)
                dismiss()
            } else {
                ToastToolKit.showRes(R.string.string_room_password_illegal)
            }
        }
        btnCancel.setOnClickListener {
            onCancel?.func("")
            dismiss()
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (sequence == null) return
                var input = sequence.toString()
                val l = editText.text
                // If more than four characters arrive, for example a pasted "123456" with the
                // cursor at 6, the text is reset to "1234" and the cursor is clamped to 4. setText
                // fires this watcher again with the trimmed text.
                if (input.length > 4) {
                    val index = Selection.getSelectionEnd(l)
                    input = l.toString().substring(0, 4)
                    editText.setText(input)
                    val l2 = editText.text
                    val index2 = if (index > l2.length) l2.length else index
                    Selection.setSelection(l2, index2)
                }
                handleInput(input)
            }

        })
        passwordContainer.setOnClickListener {
            editText.requestFocus()
            showKeyboard(editText)
        }
        // An existing password prefills both the boxes and the field. setText also triggers the
        // watcher, which repeats handleInput.
        if (TextUtils.isEmpty(mPassword)) {
            editText.setText("")
            handleInput("")
        } else {
            handleInput(mPassword)
            editText.setText(mPassword)
        }
        editText.requestFocus()
    }

    private fun initWindow() {
        // A 360dp width is used only if it leaves more than a quarter of the screen as margin;
        // otherwise the width is 95% of the screen. For example, on a 1440px screen at 2x density,
        // 720px leaves 720 > 360, so the width is 720px.
        val width = ScreenUtils.dpToPx(360f)
        val layoutParams = window!!.attributes
        if (ScreenUtils.screenWidth - width > (ScreenUtils.screenWidth * 0.25f).toInt()) {
            layoutParams.width = width
        } else {
            layoutParams.width = (ScreenUtils.screenWidth * 0.95f).toInt()
        }
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = layoutParams
    }

    /**
     * Clearing the callbacks stops the dialog from keeping references to them after it closes.
     */
    override fun release() {
        this.onConfirm = null
        this.onCancel = null
        hideKeyboard(editText)
    }
}
