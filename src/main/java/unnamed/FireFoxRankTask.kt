/*
 * Runs one step of rank-game view handling, chosen by type, against the shared
 * FireFoxGameRankView. Type 0 shows the disconnect view, 1 sends each online member's sound state
 * to the page, 2 posts a type 3 task that exits the room, and 4 and any other type react to page
 * finish and page start, with gameStarted linking them.
 */
package unnamed

import android.graphics.drawable.AnimationDrawable
import android.view.View
import com.android.firefox.activity.FireFoxRankGameActivity
import com.android.firefox.view.FireFoxGameRankView
import com.garteria.PLog
import cybemex.project.findActivity
import org.json.JSONException
import org.json.JSONObject

class FireFoxRankTask(val view: FireFoxGameRankView, val type: Int) : Runnable {
    override fun run() {
        if (type == 0) {
            view.disconnectView?.visibility = View.VISIBLE
            val drawable = view.loadingView?.drawable
            // The animation starts only when the drawable is an AnimationDrawable; a null or other
            // drawable is left still.
            if (drawable is AnimationDrawable) {
                drawable.start()
            }
        } else if (type == 1) {
            view.gameContext?.getOnlineMemberHelper()?.forEach {
                val userId = it.id
                val sendData = JSONObject()
                val param = JSONObject()
                try {
                    param.put("user_id", userId)
                    // A speaking member maps to ACTION_H5_GAME_SOUND, a silent one to
                    // ACTION_H5_HIG_SOUND_CLOSE.
                    sendData.put("action", if (it.speaking) "ACTION_H5_GAME_SOUND" else "ACTION_H5_HIG_SOUND_CLOSE")
                    sendData.put("params", param)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                view.sendNativeCommand(sendData.toString())
            }
        } else if (type == 2) {
            view.handler.postSafely(FireFoxRankTask(view, 3))
        } else if (type == 3) {
            (findActivity(view.rootView?.context) as? FireFoxRankGameActivity)?.exitRoom()
        } else if (type == 4) {
            PLog.logInfo("FireFoxRankGameView", "JavascriptInterface onPageFinished")
            // Only a started game hides the web view and marks the game as not initialized.
            if (view.gameStarted) {
                view.webView?.visibility = View.INVISIBLE
                view.rankManager?.apply {
                    setGameInit(false)
                }
            }
        } else {
            PLog.logInfo("FireFoxRankGameView", "JavascriptInterface onPageStarted")
            view.webView?.visibility = View.VISIBLE
            view.gameStarted = false
        }
    }
}
