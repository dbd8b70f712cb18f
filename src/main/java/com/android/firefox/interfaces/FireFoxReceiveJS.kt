/*
 * A base for receivers of messages from the H5 game page. Each action name string is bound to a
 * FireFoxJsAction that holds this receiver and a number. Subclasses override only the callbacks
 * they need, and the rest stay empty.
 */
package com.android.firefox.interfaces

import org.json.JSONObject

import unnamed.FireFoxJsAction

abstract class FireFoxReceiveJS {

    /**
     * Keyed by action name and filled once in init. A name not listed there has no entry.
     */
    val actionHandlers = HashMap<String, FireFoxJsAction>()
    /**
     * Every callback does nothing unless a subclass overrides it.
     */
    open fun onRoomMessage() {}
    open fun onGameOut() {}
    open fun onGameExplore() {}
    open fun onGameFox(json: JSONObject?) {}
    open fun onGameSelf() {}
    open fun onGameAgain() {}
    open fun onGetServerConfig(json: JSONObject?) {}

    open fun onPressUserAvatar() {}
    open fun onGameStatus() {}
    open fun onUserPositionUpdate(json: JSONObject?) {}
    open fun onResourceLoadOver() {}
    open fun onLeaveGame(json: JSONObject?) {}

    /**
     * Runs in the base constructor, so this is handed out before any subclass property is
     * initialized.
     */
    init {
        actionHandlers["ACTION_H5_SEND_ROOM_MESSAGE"] = FireFoxJsAction(this, 5)
        actionHandlers["ACTION_H5_ONPRESS_USER_AVATAR"] = FireFoxJsAction(this, 6)
        actionHandlers["ACTION_H5_GAME_STATUS"] = FireFoxJsAction(this, 11)
        actionHandlers["ACTION_H5_HIG_USER_POSITION_UPDATE"] = FireFoxJsAction(this, 0)
        actionHandlers["ACTION_H5_RESOURCE_LOAD_OVER"] = FireFoxJsAction(this, 12)
        actionHandlers["ACTION_H5_LEAVE_GAME"] = FireFoxJsAction(this, 7)
        actionHandlers["ACTION_H5_SHARE_GAME"] = FireFoxJsAction(this, 4)
        actionHandlers["ACTION_H5_GAME_OUT"] = FireFoxJsAction(this, 2)
        actionHandlers["ACTION_H5_GAME_EXPLORE"] = FireFoxJsAction(this, 3)
        actionHandlers["ACTION_H5_GAME_FOX"] = FireFoxJsAction(this, 10)
        actionHandlers["ACTION_H5_GAME_SELF"] = FireFoxJsAction(this, 1)
        actionHandlers["ACTION_H5_GAME_AGAIN"] = FireFoxJsAction(this, 4)
        actionHandlers["ACTION_H5_GET_SERVER_CONFIG"] = FireFoxJsAction(this, 8)
    }
}
