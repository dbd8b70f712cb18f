/*
 * A message-entry dialog that sits at the bottom of the screen, keeps the typed text in a
 * companion field shared by every instance, and passes the trimmed text to a registered callback
 * when sending. The constructor sets up the window first and then inflates the layout, which wires
 * a watcher that copies each edit into that field. show restores the cached text, puts the cursor
 * at the end and, on API 33+, registers a back callback. dismiss hides the keyboard, unregisters
 * that callback and then closes the dialog.
 */
package cybemex.project.voice.lobby.dialog

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.window.OnBackInvokedCallback

import com.R

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.voice.lobby.event.LobbyEvent

import org.greenrobot.eventbus.EventBus

import unnamed.BackInvokedCompat
import unnamed.CommonHelper

/**
 * height becomes the window's y offset, which lifts the dialog up from the bottom edge set by its
 * gravity.
 */
class LobbyInputMethodDialog(private val mContext: Context, val height: Int) : SafeDialog(mContext, R.style.radius_dialog) {

    companion object {
        /** The send button. Also the target of the unnamed ViewClickDispatcher kind 14. */
        @JvmStatic
        fun onSendClick(dialog: LobbyInputMethodDialog, v: View?) {
            with(dialog) {
                // Trims before delivering, so "  hi " arrives as "hi", and blank input still
                // reaches the callback as "".
                callback?.onMessage(mEditText?.text.toString().trim())
            }
        }

        /**
         * Shared by all instances, so text typed in one dialog reappears in the next one opened.
         */
        var voiceText = ""
    }

    private var mEditText: EditText? = null
    private var mSendMsg: TextView? = null
    private var isShowCallback: ((Boolean) -> Unit)? = null

    var insss = 0
    private var backInvokedCallback: OnBackInvokedCallback? = null

    init {
        initWindow()
        initView()
    }

    override fun release() {}

    private fun initView() {
        setContentView(CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_lobby_input, null, true, true))
        mSendMsg = findViewById(R.id.ltv_send)
        mEditText = findViewById(R.id.msg_input)
        // 消费点击事件
        findViewById<View>(R.id.ll_button).setOnClickListener { }
        mEditText?.imeOptions = EditorInfo.IME_ACTION_SEND
        // Caps input at 500 characters, and longer pasted text is cut to that length.
        mEditText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(500))
        //缓存用户输入的文字
        mEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Runs on every change, including setText calls, so clearEditText also resets the
                // shared cache to "".
                voiceText = s.toString()
            }

            override fun afterTextChanged(s: Editable) {}
        })
        listener()
    }

    private fun initWindow() {
        window?.setGravity(Gravity.BOTTOM)
        window?.decorView?.setPadding(0, 0, 0, 0) //消除边距
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT //宽度持平
        window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        lp?.y = height
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.attributes = lp
        // NOT_TOUCH_MODAL lets touches outside the dialog reach the window behind it, and
        // WATCH_OUTSIDE_TOUCH still reports them to the dialog as outside events.
        window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        window?.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)
        // Not cancelable, so back and outside taps never close the dialog through the default
        // Dialog handling.
        setCancelable(false)
    }

    // 适配Android 13（API 33）及以上的返回键交互
    private fun registerBackInvokedCallback() {
        // Removing any earlier callback first keeps repeated show calls from stacking several back
        // handlers.
        unregisterBackInvokedCallback()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backInvokedCallback = OnBackInvokedCallback {
                // On back, this posts a finish event for the lobby instead of just closing the
                // dialog.
                EventBus.getDefault().post(LobbyEvent.LobbyActivityFinishEvent())
            }
            window?.onBackInvokedDispatcher?.let { dispatcher ->
                BackInvokedCompat.registerCallback(dispatcher, backInvokedCallback!!)
            }
        }
    }

    private fun unregisterBackInvokedCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backInvokedCallback?.let {
                window?.onBackInvokedDispatcher?.unregisterOnBackInvokedCallback(it)
            }
            backInvokedCallback = null
        }
    }

    override fun show() {
        super.show()
        // The text is restored before the selection is set, so the cursor lands after the cached
        // text.
        mEditText?.setText(voiceText)
        isShowCallback?.invoke(true)
        insss = 0
        mEditText?.let {
            it.text?.let { text -> it.setSelection(text.length) }
        }
        registerBackInvokedCallback()
    }

    fun clearEditText() {
        // Does nothing while the dialog is hidden.
        if (isShowing && mEditText != null) {
            runSafely {
                mEditText?.setText("")
            }
        }
    }

    override fun dismiss() {
        runSafely {
            // Hides the keyboard and unregisters the back callback before the real dismiss. Any
            // exception is caught and dropped, which also skips the steps after it.
            try {
                isShowCallback?.invoke(false)
                hideKeyboard(mEditText)
                unregisterBackInvokedCallback()
                superDismiss()
            } catch (e: Exception) {
            }
        }
    }

    private fun superDismiss() {
        super.dismiss()
    }

    /**
     * Shows the dialog, then focuses the input and asks for the soft keyboard to stay visible.
     */
    fun showIn() {
        show()
        mEditText?.isFocusable = true
        mEditText?.isFocusableInTouchMode = true
        mEditText?.requestFocus()
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    fun hideKeyboard() {
        hideKeyboard(mEditText)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        event.action
        // Returning false leaves every touch unconsumed by the dialog.
        return false
    }

    fun setOnInputMethodMessage(callback: InputMethodDialogCallback) {
        this.callback = callback
    }

    private fun listener() {
        // Takes the same path as onSendClick, so both send routes deliver identical text.
        mSendMsg?.setOnClickListener {
            callback?.onMessage(mEditText?.text.toString().trim())
        }
    }

    /**
     * Stays null until setOnInputMethodMessage is called, and until then sending does nothing.
     */
    private var callback: InputMethodDialogCallback? = null

    fun interface InputMethodDialogCallback {
        fun onMessage(msg: String)
    }

}
