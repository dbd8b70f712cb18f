/*
 * A bottom-docked chat input dialog that sends typed text to a caller-supplied callback.
 * Construction inflates the layout, wires the listeners, sets up the window, and installs a
 * keyboard-height listener that moves the window up or down. show() starts the height provider,
 * focuses the field and registers a back callback, and dismiss() undoes these steps. isShowInPut
 * selects between two modes: one that closes the dialog after each send or touch, and one that
 * lets touches outside the dialog reach the window behind it. dismissOnBack decides whether Back
 * closes the dialog or calls leaveTeam on a hosting BattleLobbyActivity.
 */
package cybemex.project.hig.sud.dialog

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.window.OnBackInvokedCallback

import com.R

import cybemex.project.common.bridge.fastimage.FastImageViewManager
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.hig.battle.activity.BattleLobbyActivity
import cybemex.project.view.HeightProvider

import unnamed.BackInvokedCompat
import unnamed.CommonHelper

/**
 * isShowMsg controls whether the bullet toggle is visible, and isShowInPut selects the closing and
 * touch mode used throughout the class.
 */
class ChampionshipsInputMethodDialog(private val mContext: Context, val isShowMsg: Boolean, val isShowInPut: Boolean) : SafeDialog(mContext, R.style.radius_dialog) {

    /**
     * Starts true, and each tap on the bullet flips it; callShowMsgback is then given the new
     * value.
     */
    private var isSilent = true
    private var dismissOnBack: Boolean = true
    private var ivSend: ImageView? = null
    private var etInput: EditText? = null
    private var msgBullet: ImageView? = null
    private var callback: ((String) -> Unit)? = null
    private var llActionInput: View? = null
    private var callShowMsgback: ((Boolean) -> Unit)? = null
    private var callDismissback: (() -> Unit)? = null
    private var heightProvider: HeightProvider? = null
    private var backInvokedCallback: OnBackInvokedCallback? = null

    init {
        initView()
        initWindow()
        // This must run after initView, because ivSend supplies the context and is still null
        // before the layout is inflated.
        heightProvider = HeightProvider(ivSend?.context)
        runSafely({
            // Move the dialog depending on the current keyboard height
            heightProvider?.listener = HeightProvider.HeightListener { height ->
                if (isShowing && FastImageViewManager.isValidContextForGlide(mContext)) {
                    // With BOTTOM gravity, y is the offset from the bottom edge. A reported height
                    // of 600 gives y = 5, while a height of 250 or less, such as 0, gives y = 25.
                    if (height > 250) {
                        val params = window?.attributes
                        params?.width = WindowManager.LayoutParams.MATCH_PARENT
                        params?.y = 5
                        window?.attributes = params
                    } else {
                        val params = window?.attributes
                        params?.width = WindowManager.LayoutParams.MATCH_PARENT
                        params?.y = 25
                        window?.attributes = params
                    }
                }
            }
        }, 200L)
    }

    fun setShowMsg(id: Int) {
        msgBullet?.setImageResource(id);
    }

    /**
     * Defaults isShowInPut to true, so the dialog closes after a send or a touch.
     */
    constructor(mContext: Context, isShowMsg: Boolean) : this(mContext, isShowMsg,true)

    fun setDismiss(call: (() -> Unit)) {
        callDismissback = call
    }

    fun setDismissOnBack(dismissOnBack: Boolean) {
        this.dismissOnBack = dismissOnBack
    }

    /**
     * listener() runs last, so the views it attaches handlers to have already been looked up.
     */
    private fun initView() {
        val view = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_dialog_championships_input, null, true, true)
        setContentView(view);
        ivSend = view.findViewById(R.id.iv_send)
        llActionInput = view.findViewById(R.id.ll_action_input)
        etInput = view.findViewById(R.id.et_input)
        msgBullet = view.findViewById(R.id.msg_bullet);
        if (isShowMsg) {
            msgBullet?.visibility = View.VISIBLE;
        } else {
            msgBullet?.visibility = View.GONE;
        }
        etInput?.setBackgroundResource(R.drawable.drawable_common_40ffffff);
        listener()
    }

    override fun release() {
    }

    private fun showKeyboard() {
        val input = etInput
        input?.requestFocus()
        if (input?.context != null) {
            val inputService = input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            //获取焦点弹出软键盘
            inputService.showSoftInput(input, InputMethodManager.SHOW_FORCED)
        }
    }

    /**
     * 隐藏键盘
     */
    private fun hideKeyboard() {
        // Uses the field's own window token; clearing focus afterwards keeps the field from
        // requesting the keyboard again.
        val input = etInput
        if (input?.context != null) {
            val manager = input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager?
            manager?.hideSoftInputFromWindow(input.windowToken, 0)
            input.clearFocus()
        }
    }

    /**
     * Docks the dialog full-width at the bottom, 5 px above the edge, with a transparent
     * background so that only the layout is visible.
     */
    private fun initWindow() {
        val window = window
        window?.setGravity(Gravity.BOTTOM)
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT;
        window?.decorView?.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        var y = 5f
        lp?.y = y.toInt();
        window!!.setBackgroundDrawableResource(android.R.color.transparent);
        window!!.setAttributes(lp)
        // FLAG_NOT_TOUCH_MODAL passes touches outside the dialog to the window behind it, and
        // FLAG_WATCH_OUTSIDE_TOUCH still reports them to this dialog as ACTION_OUTSIDE.
        if (!isShowInPut) {
            window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window?.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }
        // With the dialog not cancelable, Back is handled only by onKeyDown and the back-invoked
        // callback, never by the default cancel.
        setCancelable(false)
    }

    private fun listener() {
        // The text is passed on even when it is blank, because the icon swap below only changes
        // how the button looks. The field is then cleared and the keyboard hidden, and the dialog
        // closes only when isShowInPut is true.
        ivSend?.setOnClickListener {
            callback?.invoke(etInput?.text.toString())
            etInput?.setText("")
            hideKeyboard()
            if (isShowInPut) {
                dismiss()
            }
        }
        etInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // The icon follows the trimmed text: "  " shows ico_send_message, while "hi" shows
            // ico_send_messages.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (android.text.TextUtils.isEmpty(s.toString().trim())) {
                    ivSend?.setImageResource(R.drawable.ico_send_message)

                } else {
                    ivSend?.setImageResource(R.drawable.ico_send_messages)

                }

            }
        })
        msgBullet?.setOnClickListener {
            if (isSilent) {
                isSilent = false
                callShowMsgback?.invoke(false)
            } else {
                isSilent = true
                callShowMsgback?.invoke(true)
            }
        }
    }

    /**
     * super.show() comes first so that the window exists before the focus, soft input mode and
     * back dispatcher are touched. The height provider is reset and anchored at ivSend through
     * runSafely.
     */
    override fun show() {
        super.show()
        runSafely({
            val provider = heightProvider
            provider?.lastHeight = 11
            provider?.showAsDropDown(ivSend)
        }, 200L)
        etInput?.isFocusable = true
        etInput?.isFocusableInTouchMode = true
        etInput?.requestFocus()
        // Asks for the keyboard to be shown whenever this window gains focus.
        if (isShowInPut) {
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        registerBackInvokedCallback()
    }

    /**
     * Removing any earlier callback first keeps repeated show() calls from stacking callbacks.
     */
    private fun registerBackInvokedCallback() {
        unregisterBackInvokedCallback()
        // From API 33 on, Back arrives through this dispatcher; on older versions onKeyDown
        // handles it with the same branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backInvokedCallback = OnBackInvokedCallback {
                if (dismissOnBack) {
                    dismiss()
                } else {
                    val activity = mContext as? BattleLobbyActivity
                    activity?.leaveTeam()
                }
            }
            window?.onBackInvokedDispatcher?.let {
                BackInvokedCompat.registerDefaultCallback(it, backInvokedCallback!!)
            }
        }
    }

    private fun unregisterBackInvokedCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backInvokedCallback?.let {
                window?.onBackInvokedDispatcher?.let { dispatcher ->
                    dispatcher.unregisterOnBackInvokedCallback(it)
                }
            }
            backInvokedCallback = null
        }
    }


    /**
     * The callback is unregistered while the window still exists, before super.dismiss().
     * Exceptions from the dismiss callback or the height provider are swallowed, and one thrown by
     * callDismissback skips heightProvider?.dismiss().
     */
    override fun dismiss() {
        unregisterBackInvokedCallback()
        super.dismiss()
        hideKeyboard()
        try {
            callDismissback?.invoke()
            heightProvider?.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * Always consumes Back, so Dialog's default handling never runs for it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dismissOnBack) {
                dismiss()
            } else {
                val activity = mContext as? BattleLobbyActivity
                activity?.leaveTeam()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * In input mode, any touch-down that reaches the dialog closes it; otherwise the touch is left
     * unhandled.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (isShowInPut) {
                dismiss();
                return true;
            }
        }
        return false
    }

    fun setOnInputMethodMessage(call: ((name: String) -> Unit)) {
        callback = call;
    }

    fun setOnInputShowMsgbackMessage(call: ((name: Boolean) -> Unit)) {
        callShowMsgback = call;
    }

}
