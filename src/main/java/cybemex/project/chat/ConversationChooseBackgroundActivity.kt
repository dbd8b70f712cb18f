/*
 * Lets the user pick a conversation background from a default list. onCreate reads the
 * conversation tid and image key, then requests the default list through
 * sendFriendBackground("getDefaultList") with a callback that holds this activity. It sets up a
 * three-column grid backed by ChooseBgAdapter, which starts with no items. Back and save share one
 * listener class, and an index tells it which action to run. The screen is registered on EventBus
 * while it is alive and closes on either of two finish events.
 */
package cybemex.project.chat

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import cybemex.project.chat.adapter.ChooseBgAdapter
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.Utils
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent
import cybemex.thirdparty.leancloud.chatkit.event.FromVoiceRoomFinishEvent

import unnamed.ChatBackgroundChooseCallback
import unnamed.ConversationChooseBackgroundClickListener

class ConversationChooseBackgroundActivity : SafeActivity() {
    var recyclerView: RecyclerView? = null
    var backButton: ImageView? = null
    var saveButton: TextView? = null
    @JvmField
    var adapter: ChooseBgAdapter? = null
    @JvmField
    var conversationTid: String? = ""
    var conversationImageKey: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFulScreenWindow()
        Utils.setWindowStatusBarTheme(this, true)
        setContentView(View.inflate(this, R.layout.layout_conversation_choose_background_activity, null))
        EventBus.getDefault().register(this)
        conversationTid = intent.getStringExtra("conversation_tid")
        conversationImageKey = intent.getStringExtra("conversation_image_key")

        backButton = findViewById<ImageView>(R.id.back)
        saveButton = findViewById<TextView>(R.id.save)
        recyclerView = findViewById<RecyclerView>(R.id.recyclerview_msg_choose)

        // The request goes out before the adapter below is created.
        ApiManager.sendFriendBackground("getDefaultList", JSONObject(), ChatBackgroundChooseCallback(this, 0))

        // The grid starts empty, so nothing shows until the adapter's items change.
        val list = ArrayList<String>()

        recyclerView?.let {
            // Three columns per row.
            it.layoutManager = WrapContentGridLayoutManager(this, 3)
        }
        adapter = ChooseBgAdapter().also {
            it.items = list
        }
        recyclerView?.adapter = adapter
        // The index selects which action the shared listener performs
        backButton?.setOnClickListener(ConversationChooseBackgroundClickListener(this, 0))
        saveButton?.setOnClickListener(ConversationChooseBackgroundClickListener(this, 1))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the register call in onCreate, so finish events stop reaching a destroyed
        // screen.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FinishConversationEvent?) {
        finish()
    }

    /**
     * Both handlers close the screen on the main thread, whatever the event contains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FromVoiceRoomFinishEvent?) {
        finish()
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }
}
