/*
 * Shows a bottom-anchored input dialog whose text, plus any mention ranges tracked by an
 * AitManager, is sent to a callback as a JSON string. initView and listener wire the send button,
 * the IME send action, a text watcher and a cursor hook, and these forward edits to AitManager,
 * which asks back through AitTextChangeListener to insert or delete text. Each
 * VoiceEvent.AitRnPerson event opens a people picker, and the people picked there are inserted as
 * mentions. The mergeDismissCallback decides whether show() forces the keyboard (only when it is
 * null) and is invoked after dismiss.
 */
package cybemex.project.dialog

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.R
import com.garteria.RxToolKit
import cybemex.project.common.bridge.fastimage.FastImageViewManager
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.model.FriendItem
import cybemex.project.view.ait.AitManager
import cybemex.project.view.ait.AitTextChangeListener
import cybemex.project.view.ait.NoteContentEditText
import cybemex.project.voice.event.VoiceEvent
import org.json.JSONArray
import org.json.JSONObject
import unnamed.CommonHelper

class RNInputMethodDialog(private val mContext: AppCompatActivity,
                          params: String,
                          private val mergeDismissCallback: (() -> Unit)?)
    : SafeDialog(mContext, R.style.DarkDialog40) {

    private var isDismiss = true
    private var etInput: NoteContentEditText? = null
    private var ivSend: TextView? = null
    /**
     * Used twice: as a raw character cap in the LengthFilter and as a weighted cap from
     * counterChars in afterTextChanged, where non-ASCII characters count double, so 300 CJK
     * characters pass the filter but weigh 600 and get trimmed.
     */
    private val maxInputTextLength = 500

    /**
     * Set through setOnInputMethodMessage and invoked with the serialized JSON payload on send; if
     * it is null, sending still hides the keyboard and closes the dialog.
     */
    private var callback: ((result: String) -> Unit)? = null
    private var aitTextWatcher: AitManager? = null

    init {
        initView()
        initWindow()
        // Runs after initView so that etInput already exists when the hint is applied.
        etInput?.hint = params
        // True exactly when no mergeDismissCallback was passed, the same case in which show()
        // requests focus and keeps the keyboard visible.
        isDismiss = mergeDismissCallback == null
    }

    private fun initView() {
        val view = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_dialog_video_input, null, true, true)
        setContentView(view)
        ivSend = view.findViewById(R.id.iv_send)
        etInput = view.findViewById(R.id.et_input)
        etInput?.imeOptions = EditorInfo.IME_ACTION_SEND
        // This filter only caps the character count; the weighted limit is enforced separately in
        // afterTextChanged.
        etInput?.filters = (arrayOf<InputFilter>(InputFilter.LengthFilter(maxInputTextLength)))
        aitTextWatcher = AitManager()

        listener()
    }

    private fun initWindow() {
        window?.setGravity(Gravity.BOTTOM)
        window?.decorView?.setPadding(0, 0, 0, 0)
        val layoutParams = window?.attributes
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.decorView?.setBackgroundColor(Color.TRANSPARENT)//无背景色
        layoutParams?.y = 0 //设置Dialog距离底部的距离
        //设置背景透明
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        //将属性设置给窗体
        window!!.setAttributes(layoutParams)

        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the windows behind it, while
        // FLAG_WATCH_OUTSIDE_TOUCH still reports them to the dialog.
        window?.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)

    }

    private fun listener() {
        ivSend?.setOnClickListener {
            val result = JSONObject()
            result.put("text", etInput?.text.toString().trim())
            val aitIndexArray = JSONArray()
            result.put("mentions", aitIndexArray)
            // Each segment of each block becomes its own mentions entry, so one user mentioned
            // twice yields two entries with the same user_id and name but different index ranges.
            aitTextWatcher?.aitContactsModel?.aitBlocks?.let {
                for (entry in it) {
                    val blockInfo = entry.value
                    for (seg in blockInfo.segments) {
                        val aitItem = JSONObject()
                        aitItem.put("user_id", entry.key)
                        aitItem.put("name", blockInfo.name)
                        aitItem.put("start_index", seg?.start)
                        aitItem.put("end_index", seg?.end)
                        aitIndexArray.put(aitItem)
                    }
                }
            }
            // The callback runs before the keyboard is hidden and the dialog is dismissed, so it
            // sees the dialog still open.
            callback?.invoke(result.toString())
            hideKeyboard()
            dismiss()
        }

        // AitManager edits the text only through these hooks, so deletions and name insertions
        // land in the same editable that the watcher below observes.
        aitTextWatcher?.setTextChangeListener(object : AitTextChangeListener {
            override fun onTextDelete(start: Int, count: Int) {
                var end = start + count - 1
                etInput?.editableText?.replace(start, end, "")
            }

            override fun onTextAdd(position: Int, name: String) {
                etInput?.editableText?.insert(position, name)
            }
        })

        // Every cursor move reported by the edit text goes to onCursorChanged, which keeps the
        // caret out of mention segments.
        etInput?.setOnInputMethodMessage { position ->
            onCursorChanged(this, position)
        }

        etInput?.addTextChangedListener(object : TextWatcher {
            private var start = 0
            private var count = 0
            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    ivSend?.visibility = View.GONE
                } else {
                    ivSend?.visibility = View.VISIBLE
                }
                var selectionEnd: Int? = etInput?.selectionEnd
                // The watcher is removed while trimming so that s.delete does not re-enter
                // afterTextChanged; these deletions therefore also skip the AitManager forwarding
                // in the other two methods, and the watcher is re-added at the end.
                etInput?.removeTextChangedListener(this)
                if (selectionEnd != null) {
                    // Deletes one character before the caret per pass, for example 251 CJK
                    // characters weigh 502 with the caret at 251, so one deletion brings it to 500
                    // and the caret to 250.
                    while (counterChars(s.toString()) > maxInputTextLength
                            && (selectionEnd ?: 0) > 0) {
                        s.delete((selectionEnd ?: 0) - 1, selectionEnd ?: 0);
                        selectionEnd?.minus(1)?.let { selectionEnd = it }
                    }
                }
                if (selectionEnd != null) {
                    etInput?.setSelection(selectionEnd ?: 0);
                }
                etInput?.addTextChangedListener(this)
                // AitManager sees afterTextChanged only after any trimming, so it works with the
                // final text.
                aitTextWatcher?.afterTextChanged(s)
            }

            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
                aitTextWatcher?.beforeTextChanged(s, start, count, after)
            }

            override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
                this.start = start
                this.count = count
                aitTextWatcher?.onTextChanged(s, start, before, count)
            }

        })
        // This builds the same payload as the send button, and it returns false even after
        // sending, so the action is not reported as consumed.
        etInput?.setOnEditorActionListener { v, actionId, event ->
            if (EditorInfo.IME_ACTION_SEND == actionId) {
                val result = JSONObject()
                result.put("text", etInput?.text.toString().trim())
                val aitIndexArray = JSONArray()
                result.put("mentions", aitIndexArray)
                aitTextWatcher?.aitContactsModel?.aitBlocks?.let {
                    for (entry in it) {
                        val blockInfo = entry.value
                        for (seg in blockInfo.segments) {
                            val aitItem = JSONObject()
                            aitItem.put("user_id", entry.key)
                            aitItem.put("name", blockInfo.name)
                            aitItem.put("start_index", seg?.start)
                            aitItem.put("end_index", seg?.end)
                            aitIndexArray.put(aitItem)
                        }
                    }
                }
                callback?.invoke(result.toString())
                hideKeyboard()
                dismiss()
            }
            false
        }

        // Subscribed with this dialog as the key, which dismiss later passes to
        // RxToolKit.removeSticky; every event opens a new picker.
        RxToolKit.forObject(VoiceEvent.AitRnPerson::class.java, this)
                .action {
                    assignClickHandlers(this, it)
                }.subscribe2()
    }

    /**
     * 展示键盘
     */
    fun showKeyboard() {
        // Posting defers the selection and showSoftInput until the view has been laid out; the
        // caret goes to the end of the current text, and any failure is only printed.
        var editView = etInput ?: return
        editView.requestFocus()
        editView.post {
            try {
                var editTextLength = editView.text?.length ?: 0
                editView.setSelection(editTextLength)
                val imeService = editView.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                val inputMethodManager = imeService as? InputMethodManager
                inputMethodManager?.showSoftInput(editView, InputMethodManager.SHOW_FORCED)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    private fun hideKeyboard() {
        etInput?.let { editText ->
            editText.context?.let {
                val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(editText.windowToken, 0)
                editText.clearFocus()
            }
        }

    }

    /**
     * Code points 1 through 126 count as one and every other character counts as two, so "ab中"
     * gives 1 + 1 + 2 = 4; empty input gives 0.
     */
    fun counterChars(str: String): Int {
        if (TextUtils.isEmpty(str)) return 0;
        var len = 0;
        str?.let {
            for (i in 0 until it.length) {
                if (it[i].toInt() in 1..126) {
                    len++;
                } else {
                    len += 2;
                }
            }
        }
        return len;
    }

    fun setOnInputMethodMessage(callback: (result: String) -> Unit) {
        this.callback = callback
    }

    override fun show() {
        super.show()

        // Posted so that it runs after the window is attached; it only takes focus and sets
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE if the dialog is still showing, the context passes the
        // Glide validity check and there is no mergeDismissCallback.
        etInput?.post {
            if (isShowing && FastImageViewManager.isValidContextForGlide(mContext) && mergeDismissCallback == null) {
                etInput?.isFocusable = true
                etInput?.isFocusableInTouchMode = true
                etInput?.requestFocus()
                window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
        }
    }

    /**
     * Order: reset the soft-input mode, hide the keyboard, dismiss, notify the merge callback, and
     * then drop the RxToolKit entry. If any step throws, the later steps are skipped and only a
     * second plain dismiss is tried, with its failure ignored.
     */
    override fun dismiss() {
        try {
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED)
            hideKeyboard()
            super.dismiss()
            mergeDismissCallback?.invoke()
            RxToolKit.removeSticky(this)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            try {
                super.dismiss()
            } catch (e: java.lang.Exception) {
            }
        }

    }

    override fun release() {

    }

    /**
     * Hands the picked friends to AitManager, which inserts their names through the onTextAdd
     * hook.
     */
    fun insertAitMemberInner(aitPerson: java.util.ArrayList<FriendItem>) {
        aitTextWatcher?.insertMembers(aitPerson)
    }

    /**
     * These static helpers take the dialog explicitly and use with(dialog) to reach its private
     * members.
     */
    companion object {
        /** The picked people are inserted as mentions and the picker closes (CallbackSwitch kind 9). */
        @JvmStatic
        fun onPeopleSelected(dialog: RNInputMethodDialog, selectPeople: AitRnSelectingPeopleDialog, list: ArrayList<FriendItem>): Unit = with(dialog) {
            // The keyboard is requested first, then the mentions are inserted, and the picker is
            // closed last.
            showKeyboard()
            insertAitMemberInner(list)
            selectPeople.dismiss()
        }

        @JvmStatic
        fun assignClickHandlers(dialog: RNInputMethodDialog, event: VoiceEvent.AitRnPerson?): Unit = with(dialog) {
            // Each call creates a fresh picker, and its selectCallback routes the choice back
            // through onPeopleSelected.
            val selectPeople = AitRnSelectingPeopleDialog(R.style.ActionSheetDialogStyle)
            selectPeople.selectCallback = { onPeopleSelected(dialog, selectPeople, it) }
            selectPeople.showSafe(mContext.supportFragmentManager, "rn_ait_on_line_users")
        }

        @JvmStatic
        fun onCursorChanged(dialog: RNInputMethodDialog, position: Int): Unit = with(dialog) {
            try {
                // Walks the keys and looks each block up again by key, and any exception thrown is
                // swallowed.
                var iterator = aitTextWatcher?.aitContactsModel?.aitBlocks?.keys?.iterator()
                while (iterator != null && iterator.hasNext()) {
                    val blockInfo = aitTextWatcher?.aitContactsModel?.aitBlocks?.get(iterator.next())
                    blockInfo?.segments?.forEach {
                        //光标落在@段内时直接移到段最后
                        if (position <= it.end && position > it.start) {
                            etInput?.setSelection(it.end + 1)
                        }
                    }
                }
            } catch (e: Exception) {
                e.message
            }
        }
    }
}
