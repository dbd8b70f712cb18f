/*
 * Carries out the steps of a FireFoxGameView as posted runnables, so each step runs when the
 * view's handler or caller schedules it. Method 0 shows the placeholder and starts the more-button
 * animation. Method 1 pushes each online member's speaking state to the H5 game as JSON commands.
 * Method 2 reposts itself as 3, which exits the room from the hosting FireFoxGameActivity, and 4
 * and the default mark page start and finish. Step 4 clears isGameVisible, and the finish step
 * swaps the loading icon for the page-state image only if the flag is true again by then.
 */
package unnamed

import android.graphics.drawable.AnimationDrawable
import android.view.View
import com.android.firefox.activity.FireFoxGameActivity
import com.android.firefox.view.FireFoxGameView
import com.garteria.PLog
import cybemex.project.common.engine.context.IRoomContext
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.findActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * Runnable posted by [FireFoxGameView]; [method] selects the step to run on the view.
 */
class FireFoxGameViewTask(val task: FireFoxGameView, val method: Int) : Runnable {
    override fun run() {
        when (method) {
            0 -> {
                task.placeholderView?.visibility = View.VISIBLE
                val moreButton = task.moreButton
                if (moreButton != null) {
                    val drawable = moreButton.drawable
                    // Only an AnimationDrawable can be started; any other drawable leaves the
                    // button static.
                    if (drawable is AnimationDrawable) {
                        drawable.start()
                    }
                }
            }

            1 -> {
                // Tells the H5 game, member by member, whose sound is on or off
                val roomContext = task.gameContext
                if (roomContext != null) {
                    val onlineMemberList = roomContext.getOnlineMemberHelper().asList()
                    if (onlineMemberList != null) {
                        // The unchecked cast assumes the list holds EnterRoomUserItem entries; any
                        // other element type throws ClassCastException when the item is read.
                        for (roomUserItem in onlineMemberList as Iterable<EnterRoomResult.EnterRoomUserItem>) {
                            // One command is sent per member: speaking members get
                            // ACTION_H5_GAME_SOUND and the rest get ACTION_H5_HIG_SOUND_CLOSE,
                            // both with params holding user_id. For example, two members, one
                            // speaking, yield one open command and one close command.
                            if (roomUserItem.speaking) {
                                val userId: String = roomUserItem.id
                                val openMicGroup = JSONObject()
                                val openMicObject = JSONObject()
                                try {
                                    openMicObject.put("user_id", userId)
                                    openMicGroup.put("action", "ACTION_H5_GAME_SOUND")
                                    openMicGroup.put("params", openMicObject)
                                } catch (e: JSONException) {
                                    // A JSONException is only printed, and the object built so far
                                    // is still sent below.
                                    e.printStackTrace()
                                }

                                task.sendNativeCommand(openMicGroup.toString())
                            } else {
                                val userId: String = roomUserItem.id
                                val closeMicGroup = JSONObject()
                                val closeMicObj = JSONObject()
                                try {
                                    closeMicObj.put("user_id", userId)
                                    closeMicGroup.put("action", "ACTION_H5_HIG_SOUND_CLOSE")
                                    closeMicGroup.put("params", closeMicObj)
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }

                                task.sendNativeCommand(closeMicGroup.toString())
                            }
                        }
                    }
                }
            }

            2 -> {
                // Defers the room exit by one more handler pass instead of exiting during this
                // run.
                task.handler.postSafely(FireFoxGameViewTask(task, 3))
            }

            3 -> {
                val rootView = task.rootView
                // A missing root view, or a host that is not a FireFoxGameActivity, means no exit
                // happens.
                val activity = findActivity(rootView?.context)

                if (activity is FireFoxGameActivity) {
                    activity.exitRoom()
                }
            }

            4 -> {
                PLog.logInfo("FireFoxGameView", "onPageStarted")
                task.loadingIcon?.visibility = View.VISIBLE
                // Resetting the flag here makes the finish step keep the loading icon unless
                // isGameVisible is set true before the page finishes.
                task.isGameVisible = false
            }

            else -> {
                PLog.logInfo("FireFoxGameView", "onPageFinished")
                // While isGameVisible is false, the loading icon shown in step 4 stays visible and
                // the page-state image stays as it was.
                if (task.isGameVisible) {
                    task.loadingIcon?.visibility = View.INVISIBLE
                    task.pageStateImage?.visibility = View.VISIBLE
                }
            }
        }
    }
}
