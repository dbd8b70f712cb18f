/*
 * Gives the rank game page two JavaScript-callable methods. One either opens the gift screen for
 * NATIVE_SEND_GIFT or sends the command to the game server with the room's server key. The other
 * queues a raw JSON command as a GameRankWebTask on the view's handler. Page calls arrive on a
 * WebView background thread, and the handler moves that work off it.
 */
package com.android.firefox.view

import android.text.TextUtils
import android.webkit.JavascriptInterface

import com.garteria.PLog

import cybemex.project.ServerSocketHelperGlobal
import cybemex.project.common.exhibition.ExhibitionsActivity

import org.json.JSONException
import org.json.JSONObject

import unnamed.GameRankWebTask

class GameRankJsBridge(val view: FireFoxGameRankView) {

    @JavascriptInterface
    @Throws(JSONException::class)
    fun postNativeDirectlyCommend(type: String?, payload: String?) //直接发送消息给服务器
    {
        // A null type or payload drops the call silently. A payload that is not valid JSON throws
        // JSONException from either branch.
        if (type == null || payload == null) {
            return
        }
        PLog.logInfo("FireFoxRankGameView", "JavascriptInterface postNativeDirectlyCommend type:" + type + ",payload:" + payload)

        if (TextUtils.equals(type, "NATIVE_SEND_GIFT")) {
            val metaData = JSONObject(payload)
            //发送主播的id
            val anchorId = metaData.optString("id")
            if (anchorId.isNullOrBlank()) {
                return
            }
            // The gift screen opens only when the id matches a user known to the game context. An
            // unknown id, or a missing context, does nothing.
            val user = view.gameContext?.findEnterUserById(anchorId)
            if (user != null) {
                ExhibitionsActivity.startFromGame("hig_rocket", view.rootView?.context, anchorId, user.name, user.sex, user.avatar, user.position)
            }
        } else {
            val metaData = JSONObject(payload)
            val gameServerKey = view.gameContext?.getRoomGameState()?.value?.serverKeyString
            ServerSocketHelperGlobal.sendGameMessage(type, gameServerKey, metaData)
            // The game is marked initialised only after the join message has gone to the socket
            // helper.
            if (TextUtils.equals(type, "rt_join_room")){
                view.rankManager?.setGameInit(true)
            }
        }
    }

    @JavascriptInterface
    fun sendJSCommend(json: String?) {
        json ?: return
        PLog.logInfo("FireFoxRankGameView", "JavascriptInterface sendJSCommend json:$json")
        view.handler.postSafely(GameRankWebTask(json, view))
    }
}
