package cybemex.project.voice.privateroom

import android.os.Bundle
import com.garteria.RxToolKit
import com.mirezo.action.Action
import cybemex.project.common.activity.SafeActivity
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent

/**
 * Base of the private-room screens. closeActivity really closes the screen (the keyboard first),
 * and every such screen closes when the room is left, which posts FinishConversationEvent.
 */
abstract class PrivateRoomBaseActivity : SafeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val builder = RxToolKit.forObject(FinishConversationEvent::class.java, this)
        builder.action = Action<FinishConversationEvent> { closeActivity() }
        builder.subscribe()
    }

    override fun closeActivity() {
        hideKeyBoard(window.decorView)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxToolKit.removeSticky(this)
    }
}
