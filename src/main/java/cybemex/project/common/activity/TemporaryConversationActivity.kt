/*
 * Hosts a temporary conversation screen. start opens it with an optional user. onCreate shows the
 * conversation list when there is no user, or else a single conversation whose fragment gets the
 * user under "users". Back presses are blocked, so the screen closes only on a
 * FinishConversationEvent (heard through both RxToolKit and EventBus) or on a TCCloseEvent, which
 * first resets RoomTempManager state. The image picker receives activity results and is cancelled
 * and destroyed with the activity.
 */
package cybemex.project.common.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

import com.R
import com.garteria.RxToolKit
import com.nornedex.GlobalUserState

import cybemex.project.common.fragment.TemporaryConversationFragment
import cybemex.project.common.fragment.TemporaryConversationListFragment
import cybemex.project.common.model.TCCloseEvent
import cybemex.project.common.tool.WrapImagePicker
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.msg.TempUserInfo
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.EventRouter

class TemporaryConversationActivity : BaseRoomActivity() {
    private var userInfo: TempUserInfo? = null
    val imagePicker = WrapImagePicker()
    /**
     * Set to true only when the list fragment is shown; otherwise it stays false.
     */
    var showingList = false

    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * A null context makes this a no-op. A null user is left out of the extras, which makes
         * onCreate show the list.
         */
        fun start(user: TempUserInfo?, context: Context?) {
            if (context == null) {
                return
            }
            val intent = Intent(context, TemporaryConversationActivity::class.java)
            if (user != null) {
                intent.putExtra("users", user)
            }
            context.startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded so the picker can handle the requests it started itself.
        imagePicker.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onActivityWindowInitFinish() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAnonymousRolesChangeEvent(event: FinishConversationEvent) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The enabled callback consumes every back press, so leaving requires one of the close
        // events.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 回退按钮屏蔽
            }
        })
        try {
            // Lets content draw behind a transparent status bar; if this fails, it is logged and
            // layout continues.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setContentView(R.layout.activity_temporary_conversation)
        userInfo = intent.getSerializableExtra("users") as TempUserInfo?
        imagePicker.initImageConfig(1080, 1920)
        if (userInfo == null) {
            showingList = true
            val fragment: Fragment = TemporaryConversationListFragment()

            // The add is skipped while the activity is finishing, and commitAllowingStateLoss lets
            // it proceed even after state has been saved.
            if (!isFinishing) {
                if (!fragment.isAdded()) {
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.add(R.id.fragment_container, fragment, null).commitAllowingStateLoss()
                }
            }

        } else {
            val fragment: Fragment = TemporaryConversationFragment()
            val args = Bundle()
            args.putSerializable("users", userInfo)
            fragment.arguments = args
            if (!isFinishing) {
                if (!fragment.isAdded()) {
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.add(R.id.fragment_container, fragment, null).commitAllowingStateLoss()
                }
            }
        }
        // The same event type is also received through EventBus below, and each subscription is
        // paired with a removal in onDestroy.
        RxToolKit.forObject(FinishConversationEvent::class.java, this)
                .action(EventRouter(this, 26))
                .subscribe2()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both subscriptions are dropped here so the destroyed activity receives no further
        // events.
        RxToolKit.removeSticky(this)
        EventBus.getDefault().unregister(this)
        imagePicker.cancelUpload()
        imagePicker.destroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TCCloseEvent) {
        // Before the screen closes, two flags are cleared, a room update is dispatched for the
        // current room and user, and lastUserId is emptied.
        RoomTempManager.clearFlags(4)
        RoomTempManager.clearFlags(8)
        RoomTempManager.dispatchRoomUpdate(GlobalUserState.getGlobalState().curRoomId, GlobalUserState.getGlobalState().userId)
        RoomTempManager.lastUserId = ""
        finish()
    }
}
