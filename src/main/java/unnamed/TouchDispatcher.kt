/*
 * Serves many views with one touch listener: type picks the handler, and target is cast to the
 * class that handler needs, so pairing a type with the wrong target throws ClassCastException.
 * Most types pass the view and event to a static handler and return its result as the consumed
 * flag. Type 2 holds push-to-talk logic inline and shows a speak popup while the button is held.
 * Any unlisted type, such as 3, goes to the invite popup window's handler.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import com.R
import com.garteria.ToastToolKit
import com.sobot.chat.conversation.SobotChatFragment
import com.sobot.chat.widget.switchkeyboardlib.SobotBaseSwitchKeyboardUtil
import cybemex.liteVideo.view.PlayerGestureView
import cybemex.project.common.engine.OrbitEngineManager
import cybemex.project.common.floatwindow.VoiceInviteFriendDPopupWindow
import cybemex.project.dialog.WereWolfGameSpeakPopWindow
import cybemex.project.minigame.MiniGameActivity
import cybemex.project.spyroom.component.SpyRoomSpeakView
import cybemex.project.voice.dialog.ListenWordsUnderstandMusicFragmentDialog
import cybemex.project.voice.dj.fragmentDialog.DiscoMusicBottomFragmentDialog

class TouchDispatcher(
    val target : Any?,
    val type : Int
) : View.OnTouchListener {


    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (type) {
            1 -> {
                return ListenWordsUnderstandMusicFragmentDialog.onRecordTouch(target as ListenWordsUnderstandMusicFragmentDialog, view,event)
            }
            0 -> {
                // Consumes the touch while the seek bar is missing or its max is 0 or less, so no
                // seeking happens without a length. Otherwise it returns false and the seek bar
                // handles the touch itself.
                return ((target as DiscoMusicBottomFragmentDialog).progressSeekBar?.max ?: 0) <= 0
            }
            2 -> {
                val activity = target as MiniGameActivity
                return when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // A press while already speaking only shows a toast and is consumed.
                        if (activity.isSpeaking) {
                            ToastToolKit.showRes(R.string.str_silence_press_speak)
                            return true
                        }
                        if (activity.werewolfSpeakPopWindow == null) {
                            activity.werewolfSpeakPopWindow =  WereWolfGameSpeakPopWindow(activity)
                        }
                        if (activity.werewolfSpeakPopWindow != null && !activity.werewolfSpeakPopWindow.isShowing) {
                            activity.werewolfSpeakPopWindow.showPopWindow(activity.sudContainer)
                        }
                        // Without a live voice engine session, the game view's orbitEnter(false)
                        // is called and the speak status is left unchanged. With a live session,
                        // status 2 is shown and recording opens.
                        if (!OrbitEngineManager.INSTANCE.isGmeLive()) {
                            activity.gameView.orbitEnter(false)
                        } else {
                            activity.speakStatusView.updateSpeakStatus(2)
                            OrbitEngineManager.INSTANCE.openRecord()
                        }
                        true
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Release and cancel create the popup if needed, hide it if it is showing,
                        // set status 1 and close recording, whichever path the press took.
                        if (activity.werewolfSpeakPopWindow == null) {
                            activity.werewolfSpeakPopWindow =  WereWolfGameSpeakPopWindow(activity)
                        }
                        if (activity.werewolfSpeakPopWindow != null && activity.werewolfSpeakPopWindow.isShowing) {
                            activity.werewolfSpeakPopWindow.dismissPopWindow()
                        }
                        activity.speakStatusView.updateSpeakStatus(1)
                        OrbitEngineManager.INSTANCE.closeRecord()
                        true
                    }
                    else -> true
                }
            }
            4 -> {
                (target as PlayerGestureView).gestureDetector?.onTouchEvent(event)
                // Every event is consumed, whether or not a gesture detector exists.
                return true
            }
            5 -> {
                return SobotBaseSwitchKeyboardUtil.a(target as SobotBaseSwitchKeyboardUtil, view,event)
            }
            6 -> {
                return SobotChatFragment.t(target as SobotChatFragment, view,event)
            }
            7 -> {
                return SpyRoomSpeakView.onVoiceTouch(target as SpyRoomSpeakView, view,event)
            }
            else -> {
                return VoiceInviteFriendDPopupWindow.dispatchWindowTouch(target as VoiceInviteFriendDPopupWindow, view, event)
            }
        }
    }
}
