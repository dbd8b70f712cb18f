/*
 * One observer type serves several observed streams for a game view. The mode, fixed at
 * construction, picks the handler that onChanged runs and the type the value is cast to. The
 * handlers push room state into the view: they load or re-notify the game WebView, update the
 * unread badge, show the lock button and set its icon, send a master-change command to the page as
 * JSON, and switch the microphone. Every handler ignores a null value, and each relies on the
 * value having its mode's expected type, since a mismatched cast throws.
 */
package unnamed

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.Observer
import com.android.firefox.R
import com.android.firefox.view.FireFoxGameView
import com.garteria.PLog
import com.cybemex.lib_tools.network.SP
import cybemex.project.common.model.action.ClientActionRoomGameState
import cybemex.project.common.utils.MessageUtils
import org.json.JSONException
import org.json.JSONObject

class GameViewObserver : Observer<Any?> {
    // 0 -> room game state
    // 1 -> unread message count
    // 2 -> password lock shown
    // 3 -> room master
    // 4 -> room password
    // else -> mic switch
    @JvmField
    val mode: Int
    @JvmField
    val gameView: FireFoxGameView

    constructor(gameView: FireFoxGameView, mode: Int) {
        this.gameView = gameView
        this.mode = mode
    }

    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> {
                value?.run {
                    val gameConfig = value as ClientActionRoomGameState
                    val url = gameConfig.gameUrl
                    // A null or blank URL skips loading, but the game type below is still
                    // forwarded if a WebView already exists.
                    if (!url.isNullOrBlank()) {
                        PLog.logInfo("FireFoxGameView", "loadRoomGameUrl $url")
                        // The WebView is created lazily on the first non-blank URL, before
                        // reopenGame needs it.
                        if (gameView.webView == null) {
                            gameView.createRoomGameWebView()
                        }
                        // lastPayload holds the last URL received. A different URL reloads the
                        // game, while the same URL only calls game_reopened() in the page. For
                        // example, receiving "a" and then "a" again loads once and then notifies
                        // once.
                        if (!TextUtils.equals(url, gameView.lastPayload)) {
                            gameView.reopenGame(url)
                        } else {
                            PLog.logInfo("FireFoxGameView", "game_reopened")
                            gameView.webView?.evaluateJavascript("javascript:game_reopened()", null)
                        }
                        gameView.lastPayload = url
                    }
                    gameView.webView?.run {
                        val key = gameConfig.gameType
                        this.setCurGameType(key)
                    }
                }
            }
            1 -> {
                value?.run {
                    val count = value as Int
                    gameView.inputMethodDialog?.let {
                        gameView.inputMethodDialog?.setMessageCount(count)
                    }

                    gameView.tipText?.setText(count.toString())
                    // A zero count hides the badge. A nonzero count shows it only while
                    // controlGroup is visible; otherwise the badge's visibility is left unchanged.
                    if (count == 0) {
                        gameView.tipText?.visibility = View.GONE
                    } else {
                        if (gameView.controlGroup?.getVisibility() == View.VISIBLE) {
                            gameView.tipText?.visibility = View.VISIBLE
                        }
                    }
                }
            }
            2 -> {
                value?.run {
                    val roomPassword = value as Boolean
                    if (roomPassword) {
                        val gameContext = gameView.gameContext
                        gameView.giftButton?.visibility = View.VISIBLE
                        if (gameContext != null) {
                            gameContext.getGameConfig()?.run {
                                val sp = SP.getInstance()
                                // The centred tip is shown when SP has no instance or its
                                // PASSWORD_TIP flag is false.
                                if (sp == null || !sp.getBoolean("PASSWORD_TIP")) {
                                    // 房间中间加密提示
                                    val mText = MessageUtils.getString(R.string.fox_password_tips)
                                    val mSpannableBuilder = SpannableString(mText)
                                    val fxC = Color.parseColor("#29C5FF")
                                    // Colours the last four characters of the tip string, so the
                                    // string needs at least four characters for setSpan to accept
                                    // the range.
                                    mSpannableBuilder.setSpan(ForegroundColorSpan(fxC), mSpannableBuilder.length - 4, mSpannableBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    gameView.titleText?.setText(mSpannableBuilder)
                                    gameView.titleText?.visibility = View.VISIBLE
                                }
                            }
                        }
                        // A missing context or password value falls back to "", which selects the
                        // unlocked icon. A non-empty password selects the locked icon.
                        val roomPassword = (gameContext?.getRoomPassword()?.value ?: "") as String
                        if (TextUtils.isEmpty(roomPassword)) {
                            gameView.giftButton?.setImageResource(R.drawable.ico_fire_unlock)
                        } else {
                            gameView.giftButton?.setImageResource(R.drawable.ico_fire_locked)
                        }
                    } else {
                        // When false, the button is hidden and its icon is left as it was.
                        gameView.giftButton?.visibility = View.GONE
                    }
                }
            }
            3 -> {
                value?.run {
                    val userId = value as String
                    val message = JSONObject()
                    val params = JSONObject()
                    // If building the JSON fails, the error is printed and the partly built
                    // message is still sent.
                    try {
                        params.put("user_id", userId)
                        message.put("action", "ACTION_H5_GAME_UPDATE_MASTER")
                        message.put("params", params)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    gameView.sendNativeCommand(message.toString())
                }
            }
            4 -> {
                // Only whether the value is non-null matters here. The icon follows the game
                // context's current password, not the value itself, using the same empty-or-not
                // rule as mode 2.
                if (value as String? != null) {
                    val roomPassword = (gameView.gameContext?.getRoomPassword()?.value ?: "") as String
                    if (TextUtils.isEmpty(roomPassword)) {
                        gameView.giftButton?.setImageResource(R.drawable.ico_fire_unlock)
                    } else {
                        gameView.giftButton?.setImageResource(R.drawable.ico_fire_locked)
                    }
                }
            }
            else -> {
                // Any mode other than 0 to 4 is the mic switch. True records the mic as open in
                // the game config, opens it and shows the on icon; false does the reverse.
                val context = gameView.gameContext
                value?.run {
                    if (value as Boolean) {
                        context?.getGameConfig()?.setMicClosed(false)
                        context?.getGmeManager()?.openMic()
                        gameView.refreshButton?.setImageResource(R.drawable.ico_fire_mic_on)
                    } else {
                        context?.getGameConfig()?.setMicClosed(true)
                        context?.getGmeManager()?.closeMic()
                        gameView.refreshButton?.setImageResource(R.drawable.ico_fire_mic_off)
                    }
                }
            }
        }
    }
}
