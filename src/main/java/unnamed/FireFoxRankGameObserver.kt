package unnamed

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.lifecycle.Observer
import com.android.firefox.R
import com.android.firefox.view.FireFoxGameRankView
import com.android.firefox.view.RoomGameChromeClient
import com.android.firefox.view.GameRankJsBridge
import com.android.firefox.view.RoomGameWebViewClient
import com.garteria.PLog
import com.nornedex.GlobalUserState
import cybemex.project.common.model.action.ClientActionRoomGameState
import cybemex.project.common.utils.ViewTools
import cybemex.project.hig.view.HIGWebView
import cybemex.project.loadUrlWithDecorate
import org.json.JSONException
import org.json.JSONObject

class FireFoxRankGameObserver(
        val rankView: FireFoxGameRankView,
        val type: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (type) {
            // new master user id
            0 -> {
                val userId = value as String?
                if (userId != null) {
                    val command = JSONObject()
                    val params = JSONObject()
                    try {
                        params.put("user_id", userId)
                        command.put("action", "ACTION_H5_GAME_UPDATE_MASTER")
                        command.put("params", params)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    rankView.sendNativeCommand(command.toString())
                }
            }
            // microphone switched on or off
            1 -> {
                val isMicOn = value as Boolean?
                if (isMicOn != null) {
                    if (isMicOn) {
                        rankView.gameContext?.getGameConfig()?.setMicClosed(false)
                        rankView.gameContext?.getGmeManager()?.openMic()
                        rankView.micButton?.setImageResource(R.drawable.ico_fire_mic_on)
                    } else {
                        rankView.gameContext?.getGameConfig()?.setMicClosed(true)
                        rankView.gameContext?.getGmeManager()?.closeMic()
                        rankView.micButton?.setImageResource(R.drawable.ico_fire_mic_off)
                    }
                }
            }
            // room game state with the game url
            2 -> {
                val state = value as ClientActionRoomGameState?
                if (state != null) {
                    val url = state.gameUrl
                    if (!url.isNullOrBlank()) {
                        PLog.logInfo(TAG, "loadRoomGameUrl $url")
                        if (null == rankView.webView) {
                            val context = rankView.rootView?.context!!
                            val webView = HIGWebView(context).also { webView ->
                                webView.isDrawingCacheEnabled = true
                                val webSettings = webView.settings
                                webSettings.run {
                                    setRenderPriority(WebSettings.RenderPriority.HIGH)
                                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                                    javaScriptEnabled = true
                                    pluginState = WebSettings.PluginState.ON
                                    useWideViewPort = true
                                    setSupportZoom(false)
                                    cacheMode = WebSettings.LOAD_DEFAULT
                                    domStorageEnabled = true
                                    allowFileAccess = false
                                    textZoom = 100
                                }
                                webView.webViewClient = RoomGameWebViewClient(rankView)
                                webView.addJavascriptInterface(GameRankJsBridge(rankView), "Game")
                                webView.webChromeClient = RoomGameChromeClient()
                                ViewTools.webViewDebug(webView)
                                webView.setBackgroundColor(0)
                            }
                            rankView.webView = webView
                            rankView.webContainer?.removeAllViews()
                            rankView.webContainer?.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                        }
                        if (!TextUtils.equals(url, rankView.currentUrl)) {
                            PLog.logInfo(TAG, "JavascriptInterface roomGameWebLoadUrl")
                            if (!url.isNullOrBlank()) {
                                val finalUrl = TextBuildUtils.joinFourStrings(
                                        url,
                                        "?user_id=",
                                        GlobalUserState.getGlobalState().userId,
                                        "&showType=1&gameType=hig_match_rocket"
                                )
                                loadUrlWithDecorate(rankView.webView, finalUrl, false)
                                PLog.logInfo(TAG, "game_reopened")
                                rankView.webView?.evaluateJavascript("javascript:game_reopened()", null)
                            }
                        } else {
                            PLog.logInfo(TAG, "game_reopened")
                            rankView.webView?.evaluateJavascript("javascript:game_reopened()", null)
                        }
                        rankView.currentUrl = url
                    }
                    rankView.webView?.curGameType = state.gameType
                }
            }
            // unread message count
            else -> {
                val count = value as Int?
                if (count != null) {
                    rankView.inputMethodDialog?.setMessageCount(count)
                    rankView.messageCountView?.text = count.toString()
                    if (count == 0) {
                        rankView.messageCountView?.visibility = View.GONE
                    } else {
                        if (rankView.bottomActionGroup?.visibility == View.VISIBLE) {
                            rankView.messageCountView?.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "FireFoxRankGameView"
    }
}
