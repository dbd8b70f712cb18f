/*
 * Drives the input bar of a private voice room: a hold-to-talk area, a text field with a send
 * button, and gift, emoticon, game-emoticon and mode-switch buttons. Touches and clicks on the
 * bound views first ask the PrivateRoomObserver whether the action is allowed. They then update
 * the views and, for voice, post a SpeakViewEvent through RxToolKit and tell
 * RoomSocketEngineHelper to start or end speaking. The isFreeStyle and isSpeaking flags turn the
 * switch button into a mic toggle. A global-layout listener detects the soft keyboard, and destroy
 * must be called to remove it and drop the observer.
 */
package cybemex.project.voice.privateroom.view

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.InputFilter
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.RxToolKit
import com.mirezo.action.Destroyable

import cybemex.project.common.effect.emoticon.EffectEvent
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.event.ViewEvent
import cybemex.project.voice.privateroom.PrivateRoomObserver

class PrivateRoomSpeakView : View.OnClickListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener, Destroyable {

    private lateinit var mContainer: View
    private lateinit var mSpeakByMouseContainer: View
    private lateinit var mSpeakByMouse: TextView
    private lateinit var mSpeakByHand: EditText
    private lateinit var mSendMessage: Button
    private lateinit var mSendGift: Button
    private lateinit var mSwitch: ImageView
    private lateinit var mMicController: ImageView
    private lateinit var mEmoticon: View
    private lateinit var mGameEmoticon:View

    /**
     * Mic state in free-style mode only; hold-to-talk never changes it, and only turnIntoFreeStyle
     * and the switch click set it.
     */
    private var isSpeaking = false

    /**
     * Set only by turnIntoFreeStyle; while true, the switch button opens and closes the mic
     * instead of changing the input mode.
     */
    private var isFreeStyle = false

    /**
     * Nullable so that destroy can release it; after that, every `?: false` check below refuses
     * its action.
     */
    private var mPrivateRoomObserver: PrivateRoomObserver? = null

    /**
     * rootView must contain every id looked up here, because each lookup goes into a non-null
     * field. The constructor also registers this object as the container's layout listener and as
     * the click and touch listener.
     */
    constructor(rootView: View, observer: PrivateRoomObserver) : super() {
        mPrivateRoomObserver = observer
        mContainer = rootView.findViewById(R.id.speak_container)
        mContainer.viewTreeObserver.addOnGlobalLayoutListener(this)
        mContainer.setBackgroundColor(Color.parseColor("#0a2124"))

        mSpeakByMouseContainer = rootView.findViewById(R.id.speak_by_mouth)
        mSpeakByMouse = rootView.findViewById(R.id.speak_by_mouth_text) as TextView
        mSpeakByHand = rootView.findViewById(R.id.speak_by_hand) as EditText
        mSpeakByHand.imeOptions = EditorInfo.IME_ACTION_SEND
        // Typed text is capped at 200 characters.
        mSpeakByHand.filters = arrayOf(InputFilter.LengthFilter(200))

        mSendMessage = rootView.findViewById(R.id.send_message) as Button
        mSendGift = rootView.findViewById(R.id.gift_button) as Button
        mSwitch = rootView.findViewById(R.id.switch_speak_way) as ImageView

        mMicController = rootView.findViewById(R.id.iv_voice_mic) as ImageView

        mSendGift = rootView.findViewById(R.id.gift_button) as Button;
        mSendGift.setBackgroundResource(R.drawable.bg_voice_gift_button);
        mEmoticon = rootView.findViewById(R.id.btn_send_emotion)
        mEmoticon.setBackgroundResource(R.drawable.drawable_private_room_emotion)

        mGameEmoticon = rootView.findViewById(R.id.small_game_emotion)

        // Only the hold-to-talk area gets the touch listener, because speaking lasts from finger
        // down to finger up. The other views react to single clicks.
        mSpeakByMouseContainer.setOnTouchListener(this)
        mSwitch.setOnClickListener(this)
        mSendMessage.setOnClickListener(this)
        mSendGift.setOnClickListener(this)
        mMicController.setOnClickListener(this)
        mEmoticon.setOnClickListener(this)
        mGameEmoticon.setOnClickListener(this)
    }

    private fun onTouchDown() {
        mSpeakByMouse.setText(R.string.str_up_end)
        mSpeakByMouseContainer.setBackgroundResource(R.drawable.bg_voice_speak_view_press)
    }

    private fun onTouchUp() {
        mSpeakByMouse.setText(R.string.str_press_speak)
        mSpeakByMouseContainer.setBackgroundResource(R.drawable.bg_voice_speak_view)
    }

    /**
     * Unlike onTouch, startSpeak and endSpeak skip the observer checks, so the mode methods can
     * force the mic open or closed.
     */
    private fun startSpeak() {
        onTouchDown()
        sendSpeakEvent(MotionEvent.ACTION_DOWN)
    }

    public fun endSpeak() {
        onTouchUp()
        sendSpeakEvent(MotionEvent.ACTION_UP)
    }

    /**
     * Actions other than UP and DOWN are ignored; in each branch the UI event is posted before the
     * engine call.
     */
    private fun sendSpeakEvent(action: Int) {
        if (action == MotionEvent.ACTION_UP) {
            RxToolKit.post(ViewEvent.SpeakViewEvent(action))
            RoomSocketEngineHelper.endSpeak()
        } else if (action == MotionEvent.ACTION_DOWN) {
            RxToolKit.post(ViewEvent.SpeakViewEvent(action))
            RoomSocketEngineHelper.startSpeak()
        }
    }

    /**
     * The caller trims the text, so blank input such as "   " arrives as "" and is dropped. In
     * that case the field keeps its text and the keyboard stays up.
     */
    private fun sendMessage(message: String) {
        if (!TextUtils.isEmpty(message)) {
            RoomSocketEngineHelper.sendChatMessage(message, false, null, null)
            mSpeakByHand.setText("")
            hideKeyBoard(mSpeakByHand)
        }

    }

    /**
     * The direction comes from the text field's current visibility. The views change only if the
     * observer agrees, and with no observer nothing changes.
     */
    private fun switchMode() {
        if (mSpeakByHand.visibility == View.VISIBLE) {
            if (mPrivateRoomObserver?.onSwitchToMouse() ?: false) {
                turnIntoSpeakByMouse()
            }
        } else {
            if (mPrivateRoomObserver?.onSwitchToHand() ?: false) {
                turnIntoSpeakByHand()
            }
        }
    }

    public fun turnIntoSpeakByHand() {
        //切换到打字模式的时候一定要关麦
        endSpeak()
        mSwitch.setBackgroundResource(R.mipmap.ic_voice_radio)
        mSpeakByMouse.visibility = View.GONE
        mSpeakByMouseContainer.visibility = View.GONE
        mSpeakByHand.visibility = View.VISIBLE
        mEmoticon.visibility = View.VISIBLE
        mSendGift.visibility = View.VISIBLE
        mSendMessage.visibility = View.GONE
    }

    /**
     * Unlike turnIntoSpeakByHand, this does not close the mic.
     */
    public fun turnIntoSpeakByMouse() {
        mSwitch.setBackgroundResource(R.drawable.drawable_private_room_switch_message)
        mSpeakByMouse.visibility = View.VISIBLE
        mSpeakByMouseContainer.visibility = View.VISIBLE
        mSpeakByHand.visibility = View.GONE
        mEmoticon.visibility = View.GONE
        mSendGift.visibility = View.GONE
        mSendMessage.visibility = View.GONE
    }

    /**
     * Order matters here: turnIntoSpeakByHand calls endSpeak, so startSpeak must come after it to
     * leave the mic open. The switch icon then shows the mic state. Turning free style off returns
     * to hold-to-talk and closes the mic.
     */
    public fun turnIntoFreeStyle(isFreeStyle: Boolean) {
        this.isFreeStyle = isFreeStyle
        if (isFreeStyle) {
            isSpeaking = true
            turnIntoSpeakByHand()
            startSpeak()
            mSwitch.setBackgroundResource(R.mipmap.ico_voice_speak_mic)
        } else {
            isSpeaking = false
            turnIntoSpeakByMouse()
            endSpeak()
        }
    }

    /**
     * Speaking always ends in both cases. A ban moves the bar to text mode and shows the
     * banned-mic icon on the switch.
     */
    public fun turnIntoBanMic(isBanMic: Boolean) {
        if (isBanMic) {
            turnIntoSpeakByHand()
            mSwitch.setBackgroundResource(R.mipmap.ico_voice_ban_speak_mic)
        } else {
            turnIntoSpeakByMouse()
        }
        endSpeak()
    }

    private fun hideKeyboard() {
        val inputMethodManger = mSpeakByHand.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManger.hideSoftInputFromWindow(mSpeakByHand.windowToken, 0)
    }

    private fun showKeyboard() {
        val inputMethodManger = mSpeakByHand.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManger.showSoftInput(mSpeakByHand, InputMethodManager.SHOW_FORCED)
    }

    /**
     * In free style the switch click flips the mic. For example, with isSpeaking true the mic
     * closes, the ban icon is shown and isSpeaking becomes false; the next click reverses all
     * three.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.switch_speak_way -> {
                if (isFreeStyle) {
                    if (isSpeaking) {
                        mSwitch.setBackgroundResource(R.mipmap.ico_voice_ban_speak_mic)
                        endSpeak()
                    } else {
                        mSwitch.setBackgroundResource(R.mipmap.ico_voice_speak_mic)
                        startSpeak()
                    }
                    isSpeaking = !isSpeaking
                } else {
                    switchMode()
                }
            }
            R.id.send_message -> {
                val message = mSpeakByHand.text.toString()
                sendMessage(message.trim())
            }
            R.id.gift_button -> {
                mPrivateRoomObserver?.onShowGiftDialog()
            }
            // Emoticon panels are requested through EventBus, and only when the observer approves.
            R.id.btn_send_emotion -> {
                if (mPrivateRoomObserver?.onBeforeSendEmotion() ?: false) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(EffectEvent("show_emoticon"))
                }
            }
            R.id.small_game_emotion -> {
                if (mPrivateRoomObserver?.onBeforeSendGameEmotion() ?: false) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(EffectEvent("show_game_emoticon"))
                }
            }
        }
    }

    /**
     * Returning true for every event, including DOWN, makes this listener consume the gesture, so
     * the matching UP or CANCEL is delivered here.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                //如果不允许说话，需要拦住手指事件
                if (mPrivateRoomObserver?.onSpeakTouchDown() ?: false) {
                    onTouchDown()
                    sendSpeakEvent(event.action)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                //如果不允许说话，需要拦住手指事件
                if (mPrivateRoomObserver?.onSpeakTouchUp() ?: true) {
                    onTouchUp()
                    sendSpeakEvent(MotionEvent.ACTION_UP)
                }
            }
        }
        return true
    }

    /**
     * The keyboard counts as open when the visible frame's bottom sits more than 200 px above the
     * root view's bottom. For example, with a root height of 1920 and a visible bottom of 1100,
     * the gap is 820, so the send button replaces gift and emoticon and the field takes focus.
     */
    override fun onGlobalLayout() {
        val rect = Rect()
        mContainer.getWindowVisibleDisplayFrame(rect)
        if (mContainer.rootView.height - rect.bottom > 200) {
            mSendGift.visibility = View.GONE
            mEmoticon.visibility = View.GONE
            mSendMessage.visibility = View.VISIBLE
            mSpeakByHand.requestFocus()
        } else {
            // With the keyboard closed, gift and emoticon return only in text mode.
            mSendGift.visibility = if (mSpeakByHand.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            mEmoticon.visibility = if (mSpeakByHand.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            mSendMessage.visibility = View.GONE
            mSpeakByHand.clearFocus()
        }
    }

    /**
     * Failures are printed and swallowed, so sending a message still clears the field even if
     * hiding the keyboard fails.
     */
    protected fun hideKeyBoard(view: View) {
        try {
            (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(view.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Afterwards the observer checks in onClick and switchMode refuse their actions, and a finger
     * press no longer starts speaking.
     */
    override fun destroy() {
        mContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
        mPrivateRoomObserver = null
    }
}
