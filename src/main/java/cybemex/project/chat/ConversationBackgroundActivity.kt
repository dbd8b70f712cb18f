/*
 * Shows the options for a conversation's background: choosing an image, picking one from the
 * album, taking a picture, and an optional pin switch. start() puts the ids, image key and pin
 * flag into the intent, and onCreate reads them back under the same keys. The back, select, album
 * and camera views share one listener class, and an index tells it which action to run. Picked
 * images come back through onActivityResult to WrapImagePicker, whose observer hands any non-empty
 * path to a task run on the UI thread. The screen is registered on EventBus from onCreate to
 * onDestroy, and it closes on any of three finish events.
 */
package cybemex.project.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.view.SwitchButton

import cybemex.project.chat.api.ConversationApiManager
import cybemex.project.chat.event.FromChooseFinishEvent
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.tool.WrapImagePicker
import cybemex.project.common.utils.Utils
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent
import cybemex.thirdparty.leancloud.chatkit.event.FromVoiceRoomFinishEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ConversationBackgroundClickListener
import unnamed.BirthdayMsgTask

class ConversationBackgroundActivity : SafeActivity() {
    @JvmField
    val imagePicker = WrapImagePicker()

    /**
     * Peer id used to fetch the p2p chat info here and, in ConversationBackgroundTopState, to send
     * setChatTop requests.
     */
    var tid: String? = ""
    @JvmField
    var conversationTid: String? = ""
    @JvmField
    var conversationImageKey: String? = ""
    /**
     * Starts as the launch flag. applyTopState then replaces it with the fetched is_top value, and
     * each switch toggle updates it.
     */
    var conversationTop: Boolean? = false
    /**
     * Stays null until onCreate; ConversationBackgroundTopState reaches it through a null-safe
     * call.
     */
    var pinSwitch: SwitchButton? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on to the picker after super, so the picker can deliver album or
        // camera picks to the observer bound in onCreate.
        imagePicker.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFulScreenWindow()
        Utils.setWindowStatusBarTheme(this, true)
        setContentView(View.inflate(this, R.layout.layout_conversation_background_activity, null))
        // Registered before the extras are read, and unregistered in onDestroy, so the finish
        // events can close this screen at any point while it is alive.
        EventBus.getDefault().register(this)

        // Missing string extras become null, and a missing conversation_top becomes false.
        tid = intent.getStringExtra("tid")
        conversationTid = intent.getStringExtra("conversation_tid")
        conversationImageKey = intent.getStringExtra("conversation_image_key")
        conversationTop = intent.getBooleanExtra("conversation_top", false)

        val selectBackgroundImage = findViewById<TextView>(R.id.ltv_select_background_image)
        val albumSelection = findViewById<TextView>(R.id.ltv_album_selection)
        val takePicture = findViewById<TextView>(R.id.ltv_take_picture)
        val flChatPinTo = findViewById<FrameLayout>(R.id.fl_chat_pin_to)
        pinSwitch = findViewById(R.id.switch_chat_pin_to)
        // Only a pinned launch shows the pin row and requests the chat info. With conversation_top
        // false, the row is GONE and no request is sent.
        if (conversationTop == true) {
            flChatPinTo.visibility = View.VISIBLE
            ConversationApiManager.getP2pChatInfo(tid, ChatListResultCallback(this, 2))
        } else {
            flChatPinTo.visibility = View.GONE
        }

        // The index selects which action the shared listener performs
        findViewById<ImageView>(R.id.back).setOnClickListener(ConversationBackgroundClickListener(this, 0))
        selectBackgroundImage.setOnClickListener(ConversationBackgroundClickListener(this, 1))
        albumSelection.setOnClickListener(ConversationBackgroundClickListener(this, 2))
        takePicture.setOnClickListener(ConversationBackgroundClickListener(this, 3))
        imagePicker.initImageConfig(720, 1650)
        imagePicker.bindCallBack(object : WrapImagePicker.EmptyImagePickerObserver() {
            override fun onPicked(filePath: String?) {
                // A null or empty path ends the callback, so no task is posted.
                if (TextUtils.isEmpty(filePath)) {
                    return
                }
                // The task is given this activity, the index 24, the path and this observer.
                runOnUiThreadSafely(BirthdayMsgTask(this@ConversationBackgroundActivity, 24, filePath, this))
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Each of the three handlers runs on the main thread and ignores the event's content, so any
     * matching post closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FinishConversationEvent?) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FromVoiceRoomFinishEvent?) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FromChooseFinishEvent?) {
        finish()
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
        /** Read by ChatListResultCallback, which only loads this class. */
        const val classFlags = 0

        @JvmStatic
        fun start(context: Context, tid: String, conversationImageKey: String, conversationTop: Boolean, conversationTid: String) {
            val intent = Intent(context, ConversationBackgroundActivity::class.java)
            intent.putExtra("tid", tid)
            intent.putExtra("conversation_tid", conversationTid)
            intent.putExtra("conversation_image_key", conversationImageKey)
            intent.putExtra("conversation_top", conversationTop)
            context.startActivity(intent)
        }
    }
}
