/*
 * Base for room screens: on creation each one subscribes through RxToolKit so that a
 * FinishConversationEvent finishes it, then registers with RoomActivityManager. On destruction it
 * drops its RxToolKit sticky entries and unregisters, so each add is paired with a remove.
 */
package cybemex.project.common.activity

import android.os.Bundle
import com.mirezo.action.Action
import com.garteria.RxToolKit
import cybemex.project.common.manager.IActivitySingleton
import cybemex.project.common.manager.RoomActivityManager
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent

abstract class BaseRoomActivity : SafeActivity(), IActivitySingleton {
    companion object {
        private const val TAG = "BaseRoomActivity"
    }

    override fun getActivityName(): String {
        return TAG
    }

    override fun singleton(): Boolean {
        return false
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val builder = RxToolKit.forObject(FinishConversationEvent::class.java, this)
        builder.action = Action {
            finish()
        }
        builder.subscribe()
        RoomActivityManager.INSTANCE.add(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxToolKit.removeSticky(this)
        RoomActivityManager.INSTANCE.remove(this)
    }

    /**
     * Lets callers that hold this screen as an IActivitySingleton close it through the normal
     * finish() path.
     */
    override fun onFinish() {
        finish()
    }
}
