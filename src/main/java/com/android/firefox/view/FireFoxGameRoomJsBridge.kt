/*
 * Exposes two methods to the game page's JavaScript, which the view registers under the name Game.
 * sendJSCommend only logs the JSON and posts it to the view's handler as a message task.
 * postNativeDirectlyCommend acts at once on the calling thread. The NATIVE_SEND_GIFT type opens
 * the gift screen for a user in the room, and any other type is forwarded to the server socket
 * with the room game state's server key.
 */
package com.android.firefox.view

import android.content.Context
import android.text.TextUtils
import android.webkit.JavascriptInterface

import com.garteria.PLog

import org.json.JSONException
import org.json.JSONObject

import cybemex.project.ServerSocketHelperGlobal
import cybemex.project.common.exhibition.ExhibitionsActivity

import unnamed.FireFoxGameMessageTask
import unnamed.LogStringUtils

public class FireFoxGameRoomJsBridge(private val outerView: FireFoxGameView) {
    @JavascriptInterface
    public fun sendJSCommend(json: String?): Unit {
        json?.let { value ->
            PLog.logInfo(FireFoxGameView.TAG, "sendJSCommend json:$value")
            outerView.handler.postSafely(FireFoxGameMessageTask(value, outerView))
        }
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    public fun postNativeDirectlyCommend(type: String?, payload: String?): Unit {
        val context = outerView.gameContext
        if (type != null && payload != null) {
            LogStringUtils.logConcatFive("postNativeDirectlyCommend type:", type, ",payload:", payload, FireFoxGameView.TAG)
            if (TextUtils.equals(type, "NATIVE_SEND_GIFT")) {
                // A payload without id yields an empty string, which the blank check skips. A user
                // not found in the room opens nothing.
                val userId = JSONObject(payload).optString("id")
                if (userId != null && !userId.isBlank()) {
                    val onlineItem = context?.findEnterUserById(userId)
                    if (onlineItem != null) {
                        var _ctx: Context? = null
                        outerView.rootView?.let {
                            _ctx = it.context
                        }
                        ExhibitionsActivity.startFromGame("hig_rocket", _ctx, userId, onlineItem.name, onlineItem.sex, onlineItem.avatar, onlineItem.position)
                    }
                }
            } else {
                // A payload that is not a JSON object throws JSONException out of this method.
                val jsonObject = JSONObject(payload)
                val key = context?.getRoomGameState()?.value?.serverKeyString
                ServerSocketHelperGlobal.sendGameMessage(type, key, jsonObject)
            }
        }
    }

}
