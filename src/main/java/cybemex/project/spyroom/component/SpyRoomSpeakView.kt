/*
 * Drives the room's bottom speak bar. It swaps between a hold-to-talk voice button and a text
 * input, and it shows a send button only while the soft keyboard is up. Chat and start or end
 * speech requests go through RoomSocketEngineHelper. The constructor looks up the views, then init
 * registers with EventBus, installs the keyboard and touch listeners, and picks the starting mode
 * through switchRole. Room events arrive through the observer object, and most of its handlers
 * re-run switchRole so the mode follows the user's role and the game state.
 */
package cybemex.project.spyroom.component

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.mirezo.action.Destroyable
import com.mirezo.action.Keepable

import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.event.DebugEvent
import cybemex.project.common.event.ViewEvent
import cybemex.project.spyroom.SpyRoomConfig
import cybemex.project.spyroom.SpyRoomContext
import cybemex.project.spyroom.SpyRoomProcessable
import cybemex.project.spyroom.data.SpyRoomConstants
import cybemex.project.spyroom.data.SpyRoomHelper
import cybemex.project.spyroom.event.SpyRoomEvent
import cybemex.project.spyroom.model.SpyRoomMessenger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.CommonHelper

class SpyRoomSpeakView : Destroyable, Keepable {

    private val TAG = "SpyRoomSpeakView"

    private var btn_spy_room_send_message: Button
    private var iv_spy_room_speak_view_switch: ImageView
    private var et_spy_room_speak_view_input: EditText

    private var ll_spy_room_speak_view_voice: LinearLayout
    private var tv_spy_room_speak_view_voice_text: TextView
    private var iv_spy_room_speak_icon: ImageView

    /**
     * The user's last chosen mode. It starts true, so a user who may speak opens on the voice
     * button, and switchRole restores it after a forced switch to input.
     */
    private var isSpeakMode = true

    private var contentView: ViewGroup
    /**
     * Set only by refreshConnected. While it is false, pressing the voice button changes the
     * button's look but sends no start request.
     */
    private var isConnected = false
    //room context
    private var spyRoomContext: SpyRoomContext

    constructor(contentView: ViewGroup, spyRoomContext: SpyRoomContext) {
        this.contentView = contentView
        this.spyRoomContext = spyRoomContext
        this.btn_spy_room_send_message = contentView.findViewById(R.id.btn_spy_room_send_message)
        this.iv_spy_room_speak_view_switch = contentView.findViewById(R.id.iv_spy_room_speak_view_switch)
        this.et_spy_room_speak_view_input = contentView.findViewById(R.id.et_spy_room_speak_view_input)
        this.ll_spy_room_speak_view_voice = contentView.findViewById(R.id.ll_spy_room_speak_view_voice)
        this.tv_spy_room_speak_view_voice_text = contentView.findViewById(R.id.tv_spy_room_speak_view_voice_text)
        this.iv_spy_room_speak_icon = contentView.findViewById(R.id.iv_spy_room_speak_icon)
        init()
    }

    /**
     * Speaking needs a player seat, and during a game it also needs canSpeech. Example: isGaming
     * true, isPlayer true and canSpeech false give cond1 false and cond2 false, so the result is
     * false.
     */
    private fun canSpeak(): Boolean {
        val cond1: Boolean = !SpyRoomConfig.isGaming && SpyRoomHelper.isPlayer()
        val cond2: Boolean = SpyRoomConfig.isGaming && SpyRoomHelper.isPlayer() && SpyRoomHelper.canSpeech()
        PLog.logWarning(TAG, "con1 = ${cond1}, con2 = ${cond2} , speech = ${SpyRoomHelper.canSpeech()}")
        return cond1 || cond2
    }

    private fun hideKeyboard() {
        try {
            // Takes the window token from the voice layout. Any exception is printed and
            // swallowed, so callers such as destroy carry on.
            val imm = ll_spy_room_speak_view_voice.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(ll_spy_room_speak_view_voice.windowToken, 0)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun init() {
        // Registering here pairs with the unregister in destroy. switchRole runs last so the first
        // mode is chosen after the listeners are in place.
        EventBus.getDefault().register(this)
        initKeyboardListener()
        initListener()
        switchRole()
    }


    private fun initKeyboardListener() {
        // Runs on every layout pass of the window. Example: a root height of 2000 and a visible
        // bottom of 1200 give a difference of 800, which is above 300, so the send button replaces
        // the mode switch. When the keyboard closes, the input also loses focus.
        contentView.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            contentView.getWindowVisibleDisplayFrame(rect)
            val screenHeight = contentView.rootView.height
            val heightDiff = screenHeight - rect.bottom
            if (heightDiff > 300) {//软件盘打开了
                btn_spy_room_send_message.visibility = View.VISIBLE
                iv_spy_room_speak_view_switch.visibility = View.GONE
            } else {//软件盘关闭了
                btn_spy_room_send_message.visibility = View.GONE
                et_spy_room_speak_view_input.clearFocus()
                iv_spy_room_speak_view_switch.visibility = View.VISIBLE
            }
        }
    }

    private fun initListener() {
        // 语音点击
        ll_spy_room_speak_view_voice.setOnTouchListener { v, event -> onVoiceTouch(this, v, event) }
        // 发消息
        btn_spy_room_send_message.setOnClickListener {
            // The keyboard is hidden before sending, so the layout listener swaps the send button
            // back for the mode switch.
            hideKeyboard()
            sendMessage()
        }
    }

    private fun onTouchDownSpeaking() {
        tv_spy_room_speak_view_voice_text.setText(R.string.room_up_to_end)
        tv_spy_room_speak_view_voice_text.setTextColor(Color.parseColor("#e3e3e3"))
        ll_spy_room_speak_view_voice.setBackgroundResource(R.mipmap.ic_spy_room_speak_bg_press)
        iv_spy_room_speak_icon.setImageResource(R.mipmap.ic_spy_room_speak_press)
    }

    private fun onTouchUpEndSpeak() {
        tv_spy_room_speak_view_voice_text.setText(R.string.str_press_speak)
        tv_spy_room_speak_view_voice_text.setTextColor(Color.parseColor("#32ab75"))
        ll_spy_room_speak_view_voice.setBackgroundResource(R.mipmap.ic_spy_room_speak_bg_up)
        iv_spy_room_speak_icon.setImageResource(R.mipmap.ic_spy_room_speak_up)
    }

    private fun sendEndSpeak() {
        // Emits SpeakViewEvent(1) locally before asking the server to end speech. handleUnSpeak
        // emits the same value when the server reports that the user's own seat has stopped
        // speaking.
        RxToolKit.Emit(ViewEvent.SpeakViewEvent(1))
        RoomSocketEngineHelper.endSpeak()
    }

    private fun sendMessage() {
        // Tourists get a login prompt, and the input is never read.
        if (GlobalUserState.getGlobalState().isTourist) {
            CommonHelper.postLoginRegisterEvent("发消息", EventBus.getDefault())
            return
        }
        val message = et_spy_room_speak_view_input.text.toString().trim()
        // This exact trimmed text emits a debug event instead of being sent, and the input is left
        // unchanged.
        if (TextUtils.equals(message, "/1727")) {
            RxToolKit.Emit(DebugEvent.DeveloperShowDebugEvent())
            return
        }
        // Blank or whitespace-only text sends nothing and keeps the input. Otherwise the field is
        // cleared right away, before the callback runs, and the callback only shows its result as
        // a toast.
        if (!TextUtils.isEmpty(message)) {
            RoomSocketEngineHelper.sendChatMessage(message, false, null) { _, result ->
                ToastToolKit.showSafe(result)
            }
            et_spy_room_speak_view_input.setText("")
        }
    }

    private fun sendStartSpeak() {
        // Skipped until refreshConnected(true) has been called.
        if (isConnected) {
            RoomSocketEngineHelper.startSpeak()
        }
    }

    private fun switchRole() {
        when {
            // During a game, a player allowed to speak is forced into voice mode even if they
            // chose text. Outside a game, their choice decides. Example: isGaming false, a player
            // seat and isSpeakMode false lead to the else branch, so the input is shown.
            canSpeak() && (isSpeakMode || SpyRoomConfig.isGaming) -> switchToSpeak()
            else -> {
                // switchToInput sets isSpeakMode to false, so the choice is saved here and
                // restored afterwards. A forced switch to input therefore does not erase a
                // preference for voice.
                val chosenSpeakMode = isSpeakMode
                switchToInput()
                isSpeakMode = chosenSpeakMode
            }
        }
    }

    private fun switchToInput() {
        // INVISIBLE rather than GONE keeps the hidden control's space in the layout.
        ll_spy_room_speak_view_voice.visibility = View.INVISIBLE
        et_spy_room_speak_view_input.visibility = View.VISIBLE
        iv_spy_room_speak_view_switch.setImageResource(R.drawable.drawable_spy_selector_room_radio)
        // The listener is replaced on each switch. From input mode, the button returns to voice
        // only when canSpeak holds. Otherwise tourists get a login prompt and non-players get a
        // toast. A player who is barred from speaking during a game gets no feedback.
        iv_spy_room_speak_view_switch.setOnClickListener {
            if (canSpeak()) {
                switchToSpeak()
            } else if (GlobalUserState.getGlobalState().isTourist) {
                CommonHelper.postLoginRegisterEvent("消息", EventBus.getDefault())
            } else if (!SpyRoomHelper.isPlayer()) {
                ToastToolKit.showRes(R.string.str_spy_room_observer_can_not_speak)
            }
        }
        isSpeakMode = false
        // Any ongoing speech is ended whenever input mode is entered, including the first
        // switchRole call from init.
        sendEndSpeak()
    }

    private fun switchToSpeak() {
        // Checked again here because the switch button calls this directly. If speaking is not
        // allowed, nothing changes.
        if (canSpeak()) {
            ll_spy_room_speak_view_voice.visibility = View.VISIBLE
            et_spy_room_speak_view_input.visibility = View.INVISIBLE
            iv_spy_room_speak_view_switch.setImageResource(R.drawable.drawable_spy_selector_room_message)
            iv_spy_room_speak_view_switch.setOnClickListener {
                switchToInput()
            }
            isSpeakMode = true
        }
    }

    override fun destroy() {
        // Must be called when the view is dropped, or EventBus keeps a reference to this
        // subscriber.
        EventBus.getDefault().unregister(this)
        hideKeyboard()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SpyRoomEvent.GameSocketReconnectEvent) {
        // A socket reconnect needs no action in this view.
    }

    /**
     * Public setter for the socket state. Its only effect is to gate sendStartSpeak.
     */
    fun refreshConnected(isConnected: Boolean) {
        this.isConnected = isConnected
    }

    lateinit var observer: SpyRoomProcessable

    /**
     * Kotlin runs this init block before the secondary constructor's body, so observer is assigned
     * before the views are looked up. Its handlers use those views, which are assigned only
     * afterwards in the constructor body.
     */
    init {
        observer = object : SpyRoomProcessable() {

            // The handlers for votes, seats, joins, kicks, owner changes and game phases all
            // re-run switchRole, because any of these events can change whether the user may
            // speak.
            override fun handleStartVote(spyRoomMessenger: SpyRoomMessenger): Boolean {
                switchRole()
                return false
            }

            override fun handleLeave(spyRoomMessenger: SpyRoomMessenger): Boolean {
                switchRole()
                return false
            }

            override fun handleChangeRoomOwner(spyRoomMessenger: SpyRoomMessenger): Boolean {
                switchRole()
                return false
            }

            override fun handleEndSpeech(spyRoomMessenger: SpyRoomMessenger): Boolean {
                switchRole()
                return false
            }

            override fun handleDownSeat(spyRoomMessenger: SpyRoomMessenger): Boolean {
                switchRole()
                return false
            }

            override fun handleRestore(spyRoomMessenger: SpyRoomMessenger): Boolean {
                switchRole()
                return false
            }

            override fun handleGameStart(spyRoomMessenger: SpyRoomMessenger): Boolean {
                switchRole()
                return false
            }

            override fun handleGameOver(spyRoomMessenger: SpyRoomMessenger): Boolean {
                switchRole()
                return false
            }

            override fun handleDeathInfo(spyRoomMessenger: SpyRoomMessenger): Boolean {
                switchRole()
                return false
            }

            override fun handleUpdateMaster(spyRoomMessenger: SpyRoomMessenger): Boolean {
                switchRole()
                return false
            }

            override fun handleJoin(spyRoomMessenger: SpyRoomMessenger): Boolean {
                switchRole()
                return false
            }

            override fun handleKickOut(spyRoomMessenger: SpyRoomMessenger): Boolean {
                switchRole()
                return false
            }

            override fun handleSpeak(spyRoomMessenger: SpyRoomMessenger): Boolean {
                // Only the user's own seat matters here. Speak and unspeak for that seat emit
                // SpeakViewEvent 0 and 1 without changing the mode.
                val position = spyRoomMessenger.payload.optInt(SpyRoomConstants.POSITION)
                if (SpyRoomHelper.isSelf(position)) {
                    RxToolKit.Emit(ViewEvent.SpeakViewEvent(0))
                }
                return false
            }

            override fun handleUnSpeak(spyRoomMessenger: SpyRoomMessenger): Boolean {
                val position = spyRoomMessenger.payload.optInt(SpyRoomConstants.POSITION)
                if (SpyRoomHelper.isSelf(position)) {
                    RxToolKit.Emit(ViewEvent.SpeakViewEvent(1))
                }
                return false
            }

            override fun handleUpSeat(spyRoomMessenger: SpyRoomMessenger): Boolean {
                switchRole()
                return false
            }

            override fun handleStartSpeech(spyRoomMessenger: SpyRoomMessenger): Boolean {
                switchRole()
                return false
            }
        }
    }

    companion object {
        /** The voice button: pressing starts speech, releasing ends it. */
        @JvmStatic
        fun onVoiceTouch(view: SpyRoomSpeakView, v: View?, event: MotionEvent): Boolean {
            return with(view) {
                PLog.logInfo("ll_spy_room_speak_view_voice", "" + event.action)
                // Always returns true, consuming the whole gesture so that the layout also
                // receives the later UP or CANCEL. DOWN starts speech only when canSpeak holds,
                // but UP and CANCEL always reset the button's look and send an end request, even
                // when nothing was started.
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (canSpeak()) {
                            onTouchDownSpeaking()
                            sendStartSpeak()
                        }
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        onTouchUpEndSpeak()
                        sendEndSpeak()
                    }
                }
                true
            }
        }
    }
}
