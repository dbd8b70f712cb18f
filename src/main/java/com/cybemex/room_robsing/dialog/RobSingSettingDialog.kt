/*
 * Builds a room-settings dialog with a room type, a people count and an optional password of up to
 * four characters. The constructor sizes the window, inflates the layout, wires the listeners and
 * blocks text selection on the password field. Typed text is cut to four characters and copied
 * into four display cells, one character per cell. A switch shows or hides the password row, and
 * confirm sends the current values to the registered callback. The two picker dialogs write their
 * choices back through the companion functions.
 */
package com.cybemex.room_robsing.dialog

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
import android.view.Window
import android.widget.EditText

import androidx.constraintlayout.widget.ConstraintLayout

import com.garteria.PLog
import com.garteria.view.ScreenUtils
import com.cybemex.room_robsing.R
import com.cybemex.room_robsing.databinding.LayoutDialogPasswoedRobSingBinding

import cybemex.project.common.dialog.SafeDialog

class RobSingSettingDialog(private val mContext: Context) : SafeDialog(mContext) {
    private lateinit var binding: LayoutDialogPasswoedRobSingBinding
    /**
     * setPeople writes this field and the people label; confirm sends the label's text, not this
     * field.
     */
    private var people: String = "6"
    /**
     * This is true while the password row is visible, and it is passed to the callback as the
     * third argument.
     */
    private var isShowPassword: Boolean = false
    /**
     * The arguments are room type text, people text, password flag and password text, in that
     * order; while this is null, confirm does nothing.
     */
    private var callback: ((String, String, Boolean, String) -> Unit)? = null

    /**
     * initView must run before any setter because binding is lateinit, so the setters can be
     * called right after construction.
     */
    init {
        initWindow()
        initView()
    }

    private fun initEditText(text: EditText) {
        // Returning false from onCreateActionMode keeps the copy/paste bar from starting; with
        // long click turned off, selection menus never appear.
        text.customSelectionActionModeCallback = object : ActionMode.Callback {
            override fun onActionItemClicked(actionMode: ActionMode, menuItem: MenuItem): Boolean {
                return false
            }

            override fun onCreateActionMode(actionMode: ActionMode, menu: Menu): Boolean {
                return false
            }

            override fun onDestroyActionMode(mode: ActionMode) {}
            override fun onPrepareActionMode(actionMode: ActionMode, menu: Menu): Boolean {
                return false
            }
        }
        text.isLongClickable = false
    }

    private fun initWindow() {
        val dialogWidth = ScreenUtils.dip2px(380f)
        val window: Window? = getWindow()
        val attributes = window?.attributes
        val screenWith = ScreenUtils.screenWidth
        // The dialog is 380dp wide only if that leaves more than a quarter of the screen free. For
        // example, on a 1080px screen where 380dp is 1140px, 1080-1140 is not above 270, so the
        // width becomes 1026px, which is 95% of the screen.
        if (screenWith - dialogWidth > (screenWith * 0.25f).toInt()) {
            attributes?.width = dialogWidth
        } else {
            attributes?.width = (screenWith * 0.95f).toInt()
        }

        getWindow()!!.setBackgroundDrawableResource(android.R.color.transparent)
        getWindow()!!.attributes = attributes
    }

    fun initView() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_passwoed_rob_sing, null, false)
        binding = LayoutDialogPasswoedRobSingBinding.bind(view)
        var constraintLayout: ConstraintLayout = binding.root
        /**
         * 去消费返回事件功能
         */
        constraintLayout.isFocusable = true
        constraintLayout.isFocusableInTouchMode = true
        // The key listener only receives keys while the root holds focus, which is why the root is
        // made focusable just above.
        constraintLayout.setOnKeyListener { _, keyCode, _ ->
            // 监听返回事件
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 直接消费
                dismiss()
                true
            } else {
                false
            }
        }
        setContentView(constraintLayout)
        listener()
        initEditText(binding.letEdit)
    }


    fun listener() {
        binding.lbBllck.setOnClickListener {
            dismiss()
        }
        // Confirm does not dismiss the dialog; the callback receives the label texts exactly as
        // they are shown.
        binding.lbConfirm.setOnClickListener {
            // 确定按键
            callback?.invoke(binding.ltvRoomTypeChange.text.toString(), binding.ltvRoomPeopleChange.text.toString(), isShowPassword, binding.letEdit.text.toString())
        }
        // Tapping the cell row focuses the hidden edit field and moves the caret to its end before
        // the keyboard is shown.
        binding.llTextContent.setOnClickListener {
            // 输入框获取焦点
            binding.letEdit.requestFocus()
            val editable = binding.letEdit.editableText
            editable?.let { binding.letEdit.setSelection(it.length) }
            showKeyboard(binding.letEdit)
        }
        binding.letEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                PLog.debug("onTextChanged", "length = ${s?.length}")
                // 改变数字
                if (s == null) {
                    return
                }

                var content = s.toString()
                var editable = binding.letEdit.text

                // If "12345" is typed, the saved cursor end 5 is clamped to the new length 4.
                // setText("1234") fires this watcher again, so handleInput runs once inside that
                // nested call and once more here.
                if (content.length > 4) {
                    var selEndIndex = Selection.getSelectionEnd(editable)
                    content = editable.toString().substring(0, 4)
                    binding.letEdit.setText(content)
                    val textSelection = binding.letEdit.text
                    // 新字符串的长度
                    val newLen = textSelection?.length

                    if (selEndIndex > newLen!!) {
                        // 旧光标位置超过字符串长度
                        selEndIndex = textSelection?.length!!
                    }
                    // 设置新光标所在的位置
                    Selection.setSelection(textSelection, selEndIndex)
                }
                handleInput(content)
            }
        })

        binding.ltvRoomTypeChange.setOnClickListener {
            // 房间类型
            val mContext = binding.ltvRoomPeopleChange.context
            // The chosen type reaches the label through applyRoomType.
            val robSingRoomTypeDialog = RobSingRoomTypeDialog(mContext)
            robSingRoomTypeDialog.setOnRoomTypeClickedListener {
                applyRoomType(this, it)
            }
            robSingRoomTypeDialog.show()
        }
        binding.ltvRoomPeopleChange.setOnClickListener {
            // 房间人数
            val mContext = binding.ltvRoomPeopleChange.context
            val robSingPeopleDialog = RobSingPeopleDialog(mContext)
            // An empty label skips the preset, and a label that does not parse as a number falls
            // back to 6.
            if (binding.ltvRoomPeopleChange.text.toString().isNotEmpty()) {
                try {
                    robSingPeopleDialog.setPeople(binding.ltvRoomPeopleChange.text.toString().toInt())
                } catch (e: Exception) {
                    robSingPeopleDialog.setPeople(6)
                }
            }
            robSingPeopleDialog.setOnRoomPeopleClickedListener {
                // applyPeople writes the label and also closes the people picker.
                applyPeople(this, robSingPeopleDialog, it)
            }
            robSingPeopleDialog.show()
        }
        binding.ltvPassworeJudgeChange.setOnClickListener {
            showPassword()
        }
    }


    private fun clearInput() {
        binding.text1.text = ""
        binding.text2.text = ""
        binding.text3.text = ""
        binding.text4.text = ""
    }

    /**
     * The cells are cleared first so that shorter input leaves the trailing cells empty. For "12",
     * text1 is "1" and text2 is "2", and then substring(2,3) throws; the exception is caught, so
     * text3 and text4 stay blank.
     */
    private fun handleInput(code: String) {
        clearInput()
        if (TextUtils.isEmpty(code)) {
            return
        }
        var realCode = code
        if (realCode.length > 4) {
            realCode = realCode.substring(0, 4)
        }
        // 拆解
        try {
            binding.text1.text = realCode.substring(0, 1)
            binding.text2.text = realCode.substring(1, 2)
            binding.text3.text = realCode.substring(2, 3)
            binding.text4.text = realCode.substring(3, 4)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun release() {}

    /**
     * Turning the password off hides the row and empties the field. Through the watcher this also
     * clears all four cells.
     */
    private fun showPassword() {
        if (isShowPassword) {
            binding.llTextContent.visibility = View.GONE
            binding.ltvPassworeJudgeChange.setImageResource(R.drawable.ic_rob_sing_unkaiguan)
            isShowPassword = false
            binding.letEdit.setText("")
        } else {
            binding.llTextContent.visibility = View.VISIBLE
            binding.ltvPassworeJudgeChange.setImageResource(R.drawable.ic_rob_sing_kaiguan)
            isShowPassword = true
        }
    }

    fun setOnRoomPasswordClickedListener(callback: (String, String, Boolean, String) -> Unit) {
        this.callback = callback
    }

    /**
     * This only works after init, which has already happened by the time the constructor returns.
     */
    fun setPeople(people: String) {
        this.people = people
        binding.ltvRoomPeopleChange.setText(people)
    }

    fun setTitle(title: String) {
        binding.ltvTextTitle.setText(title)
    }

    /**
     * The text is set and then the switch flips: a hidden row becomes visible with the text, but a
     * visible row is hidden and the text just set is erased.
     */
    fun setLetEdit(password: String) {
        binding.letEdit.setText(password)
        showPassword()
    }

    /**
     * These functions take the dialog explicitly and reach its private binding because the
     * companion sits inside the class.
     */
    companion object {
        // The room-type and people pickers' choices, under the names that their callbacks call.
        @JvmStatic
        fun applyRoomType(dialog: RobSingSettingDialog, roomType: String) {
            dialog.binding.ltvRoomTypeChange.text = roomType
        }

        @JvmStatic
        fun applyPeople(dialog: RobSingSettingDialog, peopleDialog: RobSingPeopleDialog, people: String) {
            dialog.binding.ltvRoomPeopleChange.text = people
            peopleDialog.dismiss()
        }
    }
}
