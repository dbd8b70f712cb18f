/*
 * A bottom-anchored dialog for typing voice-room chat, built in one of two layouts chosen by
 * `type`. The anonymous layout caps text at 20 characters. The standard layout tracks @-mentions
 * through AitManager, limits text by a weighted character count, and shows image and bullet
 * buttons. Taps and the IME send action are forwarded to an InputMethodDialogCallback. The draft
 * text and mention blocks are kept in companion fields, so they survive dismiss() and are restored
 * by the next show(). A HeightProvider height above 250 is taken as the keyboard being open; it
 * moves the window and sets isShowkeyboard, which onTouchEvent uses for outside touches.
 */
package cybemex.project.view

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import android.window.OnBackInvokedCallback

import com.R
import com.cybemex.lib_tools.view.LLinearLayout

import cybemex.project.common.bridge.fastimage.FastImageViewManager
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.view.ait.AitBlock
import cybemex.project.view.ait.AitContactsModel
import cybemex.project.view.ait.AitManager
import cybemex.project.view.ait.AitTextChangeListener
import cybemex.project.view.ait.NoteContentEditText
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.utils.PositionHelper

import org.greenrobot.eventbus.EventBus

import unnamed.BackInvokedCompat
import unnamed.CommonHelper
import unnamed.LogStringUtils

class InputMethodDialog : SafeDialog {
    private val mContext: Context
    private var mEditText: NoteContentEditText? = null
    private var mSendMsg: ImageView? = null
    private var mSpeaker: TextView? = null
    private var mMic: TextView? = null
    private var llActionInput: LLinearLayout? = null
    private var mBulletSetting: TextView? = null
    private var mSendImage: ImageView? = null

    private var isShowCallback: ((Boolean) -> Unit)? = null
    /**
     * When true, a touch-down on the dialog that no view consumes dismisses it. When false, the
     * window is made non-modal and watches outside touches, so the screen behind stays usable.
     */
    private val isShowInPut: Boolean
    /**
     * Set only by the height listener: true after a reported height above 250, false otherwise.
     */
    private var isShowkeyboard = false
    private var callback: InputMethodDialogCallback? = null
    /**
     * True selects the anonymous layout and the 20-character cursor cap in show().
     */
    private val type: Boolean

    /**
     * Stays null in the anonymous layout, so the callback gets null mentions there and
     * insertAitMemberInner inserts nothing.
     */
    private var aitTextWatcher: AitManager? = null

    /**
     * Used both as the raw LengthFilter limit and as the weighted limit in afterTextChanged. For
     * example, 300 Chinese characters pass the filter but weigh 600, so they are trimmed to 250.
     */
    val maxInputTextLength = 500


    private var heightProvider: HeightProvider? = null

    private var backInvokedCallback: OnBackInvokedCallback? = null

    /**
     * initWindow runs before inflation, and mSendMsg must exist before HeightProvider is built
     * because its context is taken from that view. The height listener is attached 200 ms later.
     */
    constructor(mContext: Context, isShowInPut: Boolean, type: Boolean, isBackShow: Boolean) : super(mContext, R.style.radius_dialog) {
        this.mContext = mContext
        this.isShowInPut = isShowInPut
        this.type = type
        this.isBackShow = isBackShow
        initWindow()
        if (type) {
            initAnonyView()
        } else {
            initView()
        }
        heightProvider = HeightProvider(mSendMsg?.context)
        runSafely({
            heightProvider?.listener = HeightProvider.HeightListener { height: Int ->
                if (isShowing && FastImageViewManager.isValidContextForGlide(mContext)) {
                    // Above 250 (keyboard open), the window sits 5 from the bottom, with an
                    // optional dim backdrop. Otherwise it sits 25 from the bottom and the backdrop
                    // is removed.
                    if (height > 250) {
                        val layoutParams = window?.attributes
                        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
                        layoutParams?.y = 5
                        window?.attributes = layoutParams
                        if (isBackShow) {
                            llActionInput?.setBackgroundColor(Color.parseColor("#40000000"))
                        }
                        isShowkeyboard = true
                    } else {
                        isShowkeyboard = false
                        val attributes = window?.attributes
                        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
                        attributes?.y = 25
                        window?.attributes = attributes
                        if (isBackShow) {
                            llActionInput?.background = null
                        }
                    }
                }
            }
        }, 200)
    }

    /**
     * Same as the main constructor but without the dim backdrop behind the input row.
     */
    constructor(mContext: Context, isShowInPut: Boolean, type: Boolean) : this(mContext, isShowInPut, type, false)

    override fun release() {

    }

    private fun initAnonyView() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_aninput, null)
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        setContentView(view)
        mSendMsg = findViewById(R.id.anonymous_send_msg)
        mEditText = findViewById(R.id.anonymous_edittext)
        mMic = findViewById(R.id.anonymous_mic)
        mSpeaker = findViewById(R.id.anonymous_speaker)
        // 拦截点击
        findViewById<LLinearLayout>(R.id.anonymous_bottom)!!.setOnClickListener { }
        mEditText?.imeOptions = EditorInfo.IME_ACTION_SEND
        mEditText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxInputTextLength))
        mEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The full text is saved to voiceText before the field is cut to 20 characters.
                // Pasting 25 characters leaves 25 in voiceText and 20 on screen. The setText call
                // re-enters this method with length 20, so it stops there.
                if (s.length > 20) {
                    voiceText = s.toString()
                    mEditText?.setText(s.subSequence(0, 20))
                    mEditText?.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        // Consumes only Enter key events. Nothing is sent from here; anonymous sends go through
        // the send button.
        mEditText?.setOnEditorActionListener { _, _, event ->
            event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
        }
        listener()
    }

    fun setOnInputMethodMessage(callback: InputMethodDialogCallback) {
        this.callback = callback
    }

    private fun initView() {
        val view = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_dialog_input, null, true, true)
        setContentView(view)
        mSendMsg = findViewById(R.id.msg_send)
        mEditText = findViewById(R.id.msg_input)
        mSendImage = findViewById(R.id.image_input)
        mBulletSetting = findViewById(R.id.msg_bullet)
        llActionInput = findViewById(R.id.ll_action_input)
        // 拦截点击
        llActionInput?.setOnClickListener { }
        mEditText?.imeOptions = EditorInfo.IME_ACTION_SEND
        mEditText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxInputTextLength))
        // Mention tracking is configured before the watchers that forward text changes to it are
        // attached.
        aitTextWatcher = AitManager(0)
        aitTextWatcher!!.isBelowCenter = false
        aitTextWatcher!!.isAddLocationSymbol = false
        aitTextWatcher!!.setAitContactsModel(AitContactsModel())
        aitTextWatcher!!.setTextChangeListener(object : AitTextChangeListener {
            /**
             * 如果@对象之前有的，则需要根据名字删除
             */
            override fun onTextDelete(start: Int, count: Int) {
                // Removes the range start until start + count - 1. For example, start 3 and count
                // 5 removes characters 3 to 6.
                mEditText?.editableText?.replace(start, start + count - 1, "")
            }

            /**
             * 如果需要了设置@对象，需要插入更改后的名字
             */
            override fun onTextAdd(start: Int, name: String) {
                mEditText?.editableText?.insert(start, name)
            }
        })
        // 调整位置,以防切断ait标签
        mEditText?.setOnInputMethodMessage { position: Int ->
            try {
                val aitBlocks = aitTextWatcher?.aitContactsModel?.aitBlocks
                val iterator = aitBlocks?.keys?.iterator()
                while (iterator != null && iterator.hasNext()) {
                    val key = iterator.next()
                    val block = aitBlocks?.get(key)
                    if (block != null) {
                        val segments = block.segments
                        if (segments != null) {
                            for (segment in segments) {
                                if (position <= segment.end && position > segment.start) {
                                    mEditText?.setSelection(segment.end + 1)
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.message
            }
        }

        // Forwards every change to AitManager and enforces the weighted length limit.
        mEditText?.addTextChangedListener(object : TextWatcher {
            private var start = 0
            private var count = 0

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
                if (aitTextWatcher != null) {
                    aitTextWatcher?.beforeTextChanged(sequence, start, count, after)
                }
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                this.start = start
                this.count = count
                if (aitTextWatcher != null) {
                    aitTextWatcher?.onTextChanged(sequence, start, before, count)
                }
            }

            override fun afterTextChanged(s: Editable) {
                // Updated on every change, so the companion draft always matches the field.
                voiceText = s.toString()
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mSendMsg?.setImageResource(R.drawable.ico_send_message)
                } else {
                    mSendMsg?.setImageResource(R.drawable.ico_send_messages)
                }
                // The cursor end is the deletion point. It is -1 when the edit text is missing,
                // which skips trimming.
                var length: Int = mEditText?.selectionEnd ?: -1
                // Detached while deleting, so s.delete does not re-enter this method.
                mEditText?.removeTextChangedListener(this)
                if (length >= 0) {
                    // Deletes the character before the cursor until the weight fits or the cursor
                    // reaches 0. For example, 248 Chinese characters (496) plus 3 more typed at
                    // the end weigh 502; one deletion brings it to 500.
                    while (counterChars(s.toString()) > maxInputTextLength && length > 0) {
                        s.delete(length - 1, length)
                        length = length - 1
                    }
                }
                if (length >= 0) {
                    mEditText?.setSelection(length)
                }
                mEditText?.addTextChangedListener(this)
                // AitManager sees the text only after trimming.
                aitTextWatcher?.afterTextChanged(s)
                // An empty draft drops all mention blocks, so dismiss() does not save stale ones.
                if (TextUtils.isEmpty(voiceText)) {
                    aitTextWatcher?.aitContactsModel?.aitBlocks?.clear()
                }
            }
        })

        // Sends trimmed text plus mentions on the IME send action. Returning false leaves the
        // editor's default handling in place. The field is not cleared here.
        mEditText?.setOnEditorActionListener { _, actionId, _ ->
            if (EditorInfo.IME_ACTION_SEND == actionId) {
                callback?.mSendMsg(mEditText?.text.toString().trim(), aitTextWatcher?.getAitMembers())
            }
            false
        }

        listener()
    }

    /**
     * Full width, bottom gravity, transparent background, 5 from the bottom. The dialog is not
     * cancelable, so back presses reach onKeyDown instead of closing it.
     */
    private fun initWindow() {
        window?.setGravity(Gravity.BOTTOM)
        window?.decorView?.setPadding(0, 0, 0, 0)
        val layoutParams = window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        layoutParams?.y = 5
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.attributes = layoutParams
        if (!isShowInPut) {
            window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            window?.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)
        }
        setCancelable(false)
    }

    /**
     * Wires both layouts. In the anonymous layout, the speaker maps to mBulletSetting and the mic
     * to mSendImage. Views absent from the inflated layout are null, so their lines do nothing.
     */
    private fun listener() {
        mSendMsg?.setOnClickListener {
            callback?.mSendMsg(mEditText?.text.toString().trim(), aitTextWatcher?.getAitMembers())
        }
        mBulletSetting?.setOnClickListener { callback?.mBulletSetting() }
        mSendImage?.setOnClickListener { callback?.mSendImage() }
        mSpeaker?.setOnClickListener { callback?.mBulletSetting() }
        mMic?.setOnClickListener { callback?.mSendImage() }
    }

    private fun registerBackInvokedCallback() {
        // Unregistering first keeps repeated show() calls from stacking callbacks. Registration
        // happens only on API 33 and above.
        unregisterBackInvokedCallback()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backInvokedCallback = OnBackInvokedCallback {
                EventBus.getDefault().post(VoiceEvent.VoiceRoomQuitEvent())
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
            // Cleared only on API 33 and above, where a callback can have been set.
            backInvokedCallback = null
        }
    }

    override fun dismiss() {
        // Mention blocks are saved to the companion before closing, so show() can restore them.
        // Any exception here is swallowed, including one from super.dismiss().
        runSafely({
            try {
                aitTextWatcherBok = aitTextWatcher?.aitContactsModel?.aitBlocks
                heightProvider?.dismiss()
                isShowCallback?.invoke(false)
                hideKeyboard(mEditText)
                unregisterBackInvokedCallback()
                super.dismiss()
            } catch (e: Exception) {
            }
        })
    }

    /**
     * ACTION_DOWN arrives here only for touches no view consumed. ACTION_OUTSIDE is delivered only
     * with FLAG_WATCH_OUTSIDE_TOUCH, set when isShowInPut is false. While the keyboard is open, an
     * outside touch only hides it.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (isShowInPut) {
                dismiss()
                return true
            }
        } else if (event.action == MotionEvent.ACTION_OUTSIDE) {
            if (isShowkeyboard) {
                mEditText?.let { hideKeyboard(it) }
                return true
            }
        }
        return false
    }

    override fun show() {
        super.show()
        // A draft of exactly "@" becomes "@ " before being restored.
        if (TextUtils.equals(voiceText, "@")) {
            voiceText = LogStringUtils.concat(voiceText, " ")
        }
        // setText runs the text watchers, so voiceText, the send icon and the length limit are
        // refreshed. If the draft is empty, the watcher also clears the blocks before they are
        // restored below.
        mEditText?.setText(voiceText)
        val aitTextWatcherBok = aitTextWatcherBok
        if (aitTextWatcherBok != null) {
            aitTextWatcher?.aitContactsModel?.aitBlocks = aitTextWatcherBok
        }
        isShowCallback?.invoke(true)

        insss = 0
        runSafely({
            // The provider is anchored to the send button and shown 200 ms after the dialog.
            heightProvider?.lastHeight = 11
            heightProvider?.showAsDropDown(mSendMsg)
        }, 200)

        // Image-button visibility is recomputed on every show, overriding any earlier setSendImage
        // call.
        refreshSendImageBtn()

        //限制光标
        if (type) {
            val length = mEditText?.text?.length
            if (length != null) {
                if (length < 20) {
                    mEditText?.setSelection(length)
                } else {
                    mEditText?.setSelection(20)
                }
            }
        } else {
            val length = mEditText?.text?.length
            if (length != null) {
                mEditText?.setSelection(length)
            }
        }
        //设置拦截返回键
        registerBackInvokedCallback()
    }

    private var isBackShow: Boolean
    var insss = 0
    /**
     * Shows the dialog, focuses the edit text and forces the soft keyboard visible. An
     * IllegalArgumentException from showing is only logged.
     */
    fun showIn() {
        try {
            show()
            mEditText?.isFocusable = true
            mEditText?.isFocusableInTouchMode = true
            mEditText?.requestFocus()
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**
     * Clears only while showing. The watcher then sets voiceText to "" and drops the mention
     * blocks.
     */
    fun clearEditText() {
        if (isShowing && mEditText != null) {
            runSafely({ mEditText?.setText("") })
        }
    }


    /**
     * mSendMsg receives the trimmed text and the mention list, which is null in the anonymous
     * layout. The other two methods are fired by the buttons wired in listener().
     */
    interface InputMethodDialogCallback {
        fun mSendMsg(msg: String, aitMembers: List<*>?)
        fun mSendImage()
        fun mBulletSetting()
    }


    /**
     * Back is consumed and posts a room-quit event; the dialog itself is not dismissed here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(VoiceEvent.VoiceRoomQuitEvent())
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun setBulletSetting(isOpen: Boolean) {
        if (isOpen) {
            mBulletSetting?.setBackgroundResource(R.drawable.ico_bullet_open)
        } else {
            mBulletSetting?.setBackgroundResource(R.drawable.ico_bullet_close)
        }
    }

    /**
     * 是否拥有管理弹幕的权限
     */
    fun canManageBullet(canManage: Boolean) {
        if (canManage) {
            mBulletSetting?.visibility = View.VISIBLE
        } else {
            mBulletSetting?.visibility = View.GONE
        }
    }

    /**
     * 设置对话框显示状态回调
     */
    fun setOnInputIsShowMethodMessage(isShowCallback: (Boolean) -> Unit) {
        this.isShowCallback = isShowCallback
    }

    /**
     * Characters U+0001 to U+007E count 1, and every other character, including U+0000 and U+007F,
     * counts 2. For example, "ab中" weighs 4, and an empty string weighs 0.
     */
    fun counterChars(str: String): Int {
        return if (TextUtils.isEmpty(str)) {
            0
        } else {
            var counterOfDoubleByte = 0
            for (index in 0 until str.length) {
                val charAt = str[index]
                if (charAt >= '\u0001' && charAt < '\u007f') {
                    ++counterOfDoubleByte
                } else {
                    counterOfDoubleByte += 2
                }
            }
            counterOfDoubleByte
        }
    }

    /**
     * Visible when the user is on a seat and sendImageDetail is 2, or is master and it is 1.
     * Hidden otherwise, and hidden when no right config exists.
     */
    fun refreshSendImageBtn() {
        if (VoiceRoomConfig.getRight() != null) {
            if (PositionHelper.isUpSeat() && VoiceRoomConfig.getRight().sendImageDetail == 2) {
                mSendImage?.visibility = View.VISIBLE
            } else if (PositionHelper.isMaster() && VoiceRoomConfig.getRight().sendImageDetail == 1) {
                mSendImage?.visibility = View.VISIBLE
            } else {
                mSendImage?.visibility = View.GONE
            }
        } else {
            mSendImage?.visibility = View.GONE
        }
    }

    /**
     * Stays in effect only until the next show(), which calls refreshSendImageBtn.
     */
    fun setSendImage(visibility: Int) {
        if (mSendImage != null) {
            mSendImage!!.visibility = visibility
        }
    }

    /**
     * Opens the keyboard, then inserts the member at AitManager's tracked cursor position.
     */
    fun insertAitMemberInner(aitPerson: EnterRoomResult.EnterRoomUserItem, isAnonymous: Boolean) {
        mEditText?.let { showKeyboard(it) }
        aitTextWatcher?.let {
            it.insertAitMember(it.curPos, aitPerson.id, aitPerson.name, isAnonymous)
        }
    }

    fun getTextMic(): TextView? {
        return mMic
    }

    fun getTextSpeaker(): TextView? {
        return mSpeaker
    }

    /**
     * Static state, shared by every instance of the dialog. It carries the draft and mention
     * blocks across dismissals and new instances.
     */
    companion object {
        @JvmField
        var aitTextWatcherBok: MutableMap<String, AitBlock>? = null
        @JvmField
        var voiceText = ""
    }
}
