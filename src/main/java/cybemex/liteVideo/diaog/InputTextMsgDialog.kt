/*
 * A bottom-anchored input dialog for typing text with Ait mentions, which reports the text to
 * callers on send and on dismiss. The init block builds the view and window and creates a
 * HeightProvider. After the runSafely step, that provider reports keyboard height to
 * onKeyboardHeightChanged. That handler sets isShowkeyboard and switches the window between
 * touch-modal and non-modal, and onTouchEvent reads the flag to hide the keyboard on outside taps.
 * Two TextWatchers share etInput: one drives the send button and empty-text callback, the other
 * caps length and feeds AitManager. show() subscribes to VoiceEvent.AitRnPerson to open the people
 * picker, and dismiss() removes that subscription.
 */
package cybemex.liteVideo.diaog

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.R
import com.garteria.RxToolKit

import cybemex.project.common.bridge.fastimage.FastImageViewManager
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.model.FriendItem
import cybemex.project.dialog.AitRnSelectingPeopleDialog
import cybemex.project.view.HeightProvider
import com.mirezo.action.Action
import cybemex.project.view.ait.AitBlock
import cybemex.project.view.ait.AitManager
import cybemex.project.view.ait.AitTextChangeListener
import cybemex.project.view.ait.NoteContentEditText
import cybemex.project.voice.event.VoiceEvent

/**
 * 输入框Dialog.
 * 主要负责键盘的弹出与收起.
 */
class InputTextMsgDialog(private val mContext: Context, private val mActivity: FragmentActivity?, private val mergeDismissCallback: (() -> Unit)?) : SafeDialog(mContext, R.style.radius_dialog) {
    /**
     * A weighted limit measured by counterChars, not a character count: 500 allows 500 characters
     * in 1..126, or 250 outside it.
     */
    private val maxInputTextLength = 500

    /**
     * Receives trimmed text plus the Ait blocks on send, and ("", null) whenever the text becomes
     * blank.
     */
    private var callback: ((content: String, aitBlocks: Map<String, AitBlock>?) -> Unit)? = null
    /**
     * Receives the untrimmed field text when the dialog is dismissed.
     */
    private var callDismissback: ((content: String) -> Unit)? = null
    private var ivSend: TextView? = null
    private var etInput: NoteContentEditText? = null

    private var aitTextWatcher: AitManager? = null
    private var heightProvider: HeightProvider? = null
    private var mContentView: View? = null
    /**
     * Written only by onKeyboardHeightChanged and read by onTouchEvent to decide whether an
     * outside tap hides the keyboard.
     */
    private var isShowkeyboard = false

    /**
     * Must run before the HeightProvider is created in init, since that constructor takes
     * etInput's context.
     */
    private fun initView() {
        this.mContentView = LayoutInflater.from(this.mContext).inflate(R.layout.layout_dialog_video_input, null)
        mContentView?.let {
            it.isFocusable = true
            it.isFocusableInTouchMode = true
            setContentView(it)
            ivSend = it.findViewById(R.id.iv_send)
            etInput = it.findViewById(R.id.et_input)
            aitTextWatcher = AitManager()
            listener()
        }
    }

    private fun initWindow() {
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.decorView.setPadding(0, 0, 0, 0)
            val lp: WindowManager.LayoutParams? = it.attributes
            lp?.width = WindowManager.LayoutParams.FILL_PARENT
            it.decorView.setBackgroundColor(Color.TRANSPARENT)
            lp?.y = 0
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.attributes = lp
            // NOT_TOUCH_MODAL lets touches outside the window reach windows behind it, and
            // WATCH_OUTSIDE_TOUCH still reports them; onKeyboardHeightChanged later clears or
            // re-adds the first flag.
            it.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            it.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)
        }
    }

    private fun listener() {
        ivSend?.setOnClickListener(onSendClicked)
        // A blank or whitespace-only text hides the send button and tells the caller the content
        // is now empty.
        etInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    ivSend?.visibility = View.GONE
                    callback?.invoke("", null)
                } else {
                    ivSend?.visibility = View.VISIBLE
                }
            }
        })

        // AitManager edits the field only through these two callbacks, so its indexes are
        // positions in etInput's editable text.
        aitTextWatcher?.textChangeListener = object : AitTextChangeListener {
            override fun onTextAdd(startIndex: Int, content: String) {
                etInput?.editableText?.insert(startIndex, content)
            }

            override fun onTextDelete(startIndex: Int, length: Int) {
                val endIndex = startIndex + length - 1
                etInput?.editableText?.replace(startIndex, endIndex, "")
            }
        }
        // The cursor position reported by the field is handed to moveCursorPastAit.
        etInput?.setOnInputMethodMessage { moveCursorPastAit(it) }
        etInput?.addTextChangedListener(object : TextWatcher {
            private var start: Int = 0
            private var count: Int = 0

            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    ivSend?.visibility = View.GONE
                } else {
                    ivSend?.visibility = View.VISIBLE
                }

                var selectionEnd: Int? = etInput?.selectionEnd

                // The watcher is detached while it deletes characters so that s.delete does not
                // re-enter afterTextChanged, and it is reattached below.
                etInput?.removeTextChangedListener(this)
                selectionEnd?.apply {
                    // Deletes the character just before the cursor until the weighted count fits.
                    // For example, weight 502 with two ASCII characters before the cursor takes
                    // two passes, down to 500. At cursor 0 the loop stops even if still over the
                    // limit.
                    while (counterChars(s.toString()) > maxInputTextLength && selectionEnd!! > 0) {
                        s.delete(selectionEnd!! - 1, selectionEnd!!)
                        selectionEnd = selectionEnd!! - 1
                    }
                }
                selectionEnd?.let {
                    etInput?.setSelection(it)
                }
                etInput?.addTextChangedListener(this)
                // AitManager sees the text only after trimming, so its view of the content matches
                // what stays in the field.
                aitTextWatcher?.afterTextChanged(s)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                if (aitTextWatcher != null) {
                    aitTextWatcher?.beforeTextChanged(s, start, count, after)
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                this.start = start
                this.count = count

                if (aitTextWatcher != null) {
                    aitTextWatcher?.onTextChanged(s, start, before, count)
                }
            }
        })
        // The IME send key goes through onViewClick, while the button goes through onSendClicked.
        etInput?.setOnEditorActionListener(this.onViewClick)
    }

    /**
     * Characters with codes 1..126 weigh 1 and all others weigh 2, so "ab" followed by one CJK
     * character weighs 4.
     */
    fun counterChars(str: String): Int {
        if (TextUtils.isEmpty(str)) {
            return 0
        }
        var count = 0
        for (i in 0..str.lastIndex) {
            val tmp = str[i].toInt()
            if (tmp in 1..126)
                count++
            else
                count += 2
        }
        return count
    }

    fun insertAitMemberInner(aitPerson: ArrayList<FriendItem>) {
        aitTextWatcher?.insertMembers(aitPerson)
    }

    override fun release() {}

    /**
     * super.dismiss runs first. The rest sits in a try, so a failure in the height provider or
     * callback cannot escape dismiss.
     */
    override fun dismiss() {
        super.dismiss()
        try {
            heightProvider?.dismiss()
            callDismissback?.invoke(etInput?.text.toString())
            // Removes the AitRnPerson subscription registered in show() under this same owner.
            RxToolKit.removeSticky(this)
        } catch (ex: Exception) {

        }
    }

    /**
     * Touch coordinates are relative to the decor view, so anything negative or beyond its width
     * or height lies outside. With no window the answer is false.
     */
    private fun isOutOfBounds(event: MotionEvent): Boolean {
        var x: Int = event.x.toInt()
        var y: Int = event.y.toInt()

        window?.decorView?.let {
            val slop = 0
            val decorView = it
            val decorView1 = decorView.width
            val decorView2 = decorView.height
            return x < 0 || y < 0 || x > decorView1 + slop || y > decorView2 + slop
        }

        return false
    }

    /**
     * Only an ACTION_DOWN outside the window while the keyboard is up is consumed; everything else
     * returns false.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (this.isShowkeyboard && this.isOutOfBounds(event)) {
                    hideKeyboard()
                    return true
                }
            }
            else -> {
            }
        }
        return false
    }

    fun showKeyboard() {
        etInput?.apply {
            this.requestFocus()
            this.context?.let {
                val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // requestFocus comes first so the input method has a focused view to attach to.
                imm.showSoftInput(this, InputMethodManager.SHOW_FORCED)
            }
        }
    }

    private fun hideKeyboard() {
        etInput?.let {
            it.context?.let {
                val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Uses the field's window token, then clears focus so the field no longer holds
                // the input method.
                imm.hideSoftInputFromWindow(etInput!!.windowToken, 0)
                etInput?.clearFocus()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // Back is consumed here; the dialog is not dismissed by default, and
            // mergeDismissCallback decides what happens.
            KeyEvent.KEYCODE_BACK -> {
                //back返回processback事件，由上层处理
                mergeDismissCallback?.invoke()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun show() {
        super.show()
        // showAitPopup is handed to runSafely with 200, as bindHeightListener is in init.
        runSafely(Runnable {
            showAitPopup()
        }, 200)
        // Each show() registers an action, owned by this dialog, that opens the people picker on a
        // VoiceEvent.AitRnPerson event.
        val builder = RxToolKit.forObject(VoiceEvent.AitRnPerson::class.java, this)
        builder.action = Action { _ ->
            runSafely(Runnable {
                openAitPeopleDialog()
            })
        }
        builder.subscribe()
    }

    fun openAitPeopleDialog() {
        // The keyboard is hidden first so the picker is not covered; onPeopleSelected shows it
        // again after a pick.
        hideKeyboard()
        // 选择 @ 的人员
        val dialog = AitRnSelectingPeopleDialog(R.style.ActionSheetDialogStyle)
        dialog.selectCallback = { onPeopleSelected(dialog, it) }
        // If mActivity is null, a null fragment manager is passed to showSafe.
        dialog.showSafe(mActivity?.supportFragmentManager, "rn_ait_on_line_users")
    }

    fun setOnInputMethodMessage(callback: (String, Map<String, AitBlock>?) -> Unit) {
        this.callback = callback
    }

    fun setDismiss(callback: (String) -> Unit) {
        this.callDismissback = callback
    }

    private fun bindHeightListener() {
        // From here on, every height change from the provider runs onKeyboardHeightChanged.
        heightProvider?.listener = HeightProvider.HeightListener(this.onKeyboardHeightChanged)
    }

    /**
     * Unlike onSendClicked, this path dismisses the dialog without clearing the text, so
     * callDismissback still receives what was sent. It returns false for every action.
     */
    val onViewClick: TextView.OnEditorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        when (actionId) {
            EditorInfo.IME_ACTION_SEND -> {
                this.callback?.apply {
                    this(this@InputTextMsgDialog.etInput?.text.toString().trim(), aitTextWatcher?.aitContactsModel?.aitBlocks)
                }
                hideKeyboard()
                dismiss()
                return@OnEditorActionListener false
            }
        }
        return@OnEditorActionListener false
    }

    private fun showAitPopup() {
        heightProvider?.apply {
            // Sets lastHeight before the provider is shown below the input field.
            this.lastHeight = 11 + 0
        }
        this.heightProvider?.apply {
            this.showAsDropDown(etInput)
        }
    }

    /**
     * The flag is only updated while the dialog is showing and the context passes the Glide check.
     * A height above 250 counts as open, so 800 means shown and 0 means hidden.
     */
    private val onKeyboardHeightChanged: (Int) -> Unit = {
        if (this.isShowing) {
            if (FastImageViewManager.isValidContextForGlide(this.mContext)) {
                isShowkeyboard = it > 250
            }
        }
        if (isShowkeyboard) {
            // 当键盘弹出的时候.
            window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            mContentView?.isFocusable = true
            // 获取焦点
            mContentView?.isFocusableInTouchMode = true
            // 设置可以点击
        } else {
            // 当键盘收起的时候.
            window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            mContentView?.isFocusable = false
            // 失去焦点
            mContentView?.isFocusableInTouchMode = false
            // 不设置可以点击
        }
    }

    /**
     * Delegates to the companion function with this dialog as owner.
     */
    private val onPeopleSelected: (AitRnSelectingPeopleDialog, ArrayList<FriendItem>) -> Unit = { dialog, list ->
        InputTextMsgDialog.onPeopleSelected(this, dialog, list)
    }

    /**
     * The dialog stays open after a send. Clearing the text also makes the first watcher call
     * callback("", null) right after the real content.
     */
    val onSendClicked: View.OnClickListener = View.OnClickListener {
        callback?.apply {
            this(etInput?.text.toString().trim(),
                    aitTextWatcher?.aitContactsModel?.aitBlocks)
        }
        etInput?.setText("")
        hideKeyboard()
    }

    // 初始化监听
    init {
        // initView, then initWindow, then the HeightProvider, which needs etInput; the listener
        // binding is handed to runSafely with 200.
        initView()
        initWindow()
        this.heightProvider = HeightProvider(etInput?.context)
        runSafely(Runnable {
            bindHeightListener()
        }, 200)
    }

    /**
     * Inside any Ait segment, the cursor jumps just past it: with start 3 and end 8, cursor 5
     * becomes 9. Cursor 3 is not moved because the lower bound is exclusive.
     */
    private fun moveCursorPastAit(cursorPosition: Int) {
        try {
            aitTextWatcher?.aitContactsModel?.aitBlocks?.let {
                it.keys.iterator().apply {
                    while (this.hasNext()) {
                        it[next()]?.apply {
                            for (an in this.segments) {
                                if (cursorPosition <= an.end && cursorPosition > an.start) {
                                    etInput?.setSelection(an.end + 1)
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.message
        }
    }

    companion object {
        /** The picked people are inserted as mentions and the picker closes (CallbackSwitch kind 5). */
        @JvmStatic
        fun onPeopleSelected(owner: InputTextMsgDialog, dialog: AitRnSelectingPeopleDialog, list: ArrayList<FriendItem>): Unit = with(owner) {
            // The keyboard is reopened before inserting, undoing the hideKeyboard done in
            // openAitPeopleDialog.
            showKeyboard()
            insertAitMemberInner(list)
            dialog.dismiss()
        }
    }
}
