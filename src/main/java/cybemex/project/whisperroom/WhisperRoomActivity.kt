/*
 * Hosts the whisper room screen: it inflates the room layout, takes the room context from
 * ContextHelper and builds a WhisperRoomView over that layout. Activity results go to the view,
 * and start, resume, pause and stop events go to the context. If no context is available at
 * creation, it sends a leave-audio-room action and finishes before any view is built. Back presses
 * are consumed and ignored.
 */
package cybemex.project.whisperroom

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import com.R
import cybemex.project.common.activity.RoomSafeActivity
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IWhisperRoomContext
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.utils.ReportUtils

class WhisperRoomActivity : RoomSafeActivity() {
    var roomContext: IWhisperRoomContext? = null
    var roomView: WhisperRoomView? = null

    companion object {
        const val defaultCode = 0
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        roomView?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered as enabled with an empty handler, so back presses do nothing while this
        // activity is shown.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {}
        })
        window?.run {
            val winPM = this
            // Dismisses a non-secure keyguard and turns the screen on when the room opens.
            winPM.addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
            // Lets the layout draw under the status bar, which the next line makes transparent.
            winPM.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            winPM.statusBarColor = Color.TRANSPARENT
        }
        val roomRoot = View.inflate(this, R.layout.layout_whisper_room, null)
        setContentView(roomRoot)
        roomContext = ContextHelper.getWhisperRoomContext()
        // Without a room context the screen cannot work, so it leaves the audio room and closes;
        // the return also skips the report below.
        if (roomContext == null) {
            roomView?.destroy()
            roomContext?.releaseRoom()
            UnifiedBridgeHelper.SendLeaveAudioRoomAction()
            finish()
            return
        } else {
            // The !! holds because this branch runs only when roomContext is non-null.
            roomView = WhisperRoomView(roomRoot, roomContext!!)
            roomContext?.attachRoomView()
        }
        // Reached only after the room view was built and attached.
        ReportUtils.quickVoiceChatStart("", "单人匹配", "")
    }

    override fun onPause() {
        super.onPause()
        // Lifecycle events go to the context, which is null only if onCreate finished early.
        roomContext?.onPause()
    }

    override fun onResume() {
        super.onResume()
        roomContext?.onResume()
    }

    override fun onStart() {
        super.onStart()
        roomContext?.onStart()
    }

    override fun onStop() {
        super.onStop()
        roomContext?.onStop()
    }

    override fun onActivityWindowInitFinish() {

    }

}
