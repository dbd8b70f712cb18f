package com.android.firefox.interfaces

import org.json.JSONObject

abstract class FireFoxReceiveJS {

    /**
     * Keys are the action names sent from the page. Each value forwards to one of the open hooks,
     * so subclasses override hooks rather than edit the map.
     */
    val actionHandlers = HashMap<String, FireFoxJsAction>()
    open fun onRoomMessage() {}
    open fun onGameOut() {}
    open fun onGameExplore() {}
    /**
     * Only position update, leave game, fox and server config pass the JSON on. The other hooks
     * drop it.
     */
    open fun onGameFox(json: JSONObject) {}
    open fun onGameSelf() {}
    open fun onGameAgain() {}
    open fun onGetServerConfig(json: JSONObject) {}

    open fun onPressUserAvatar() {}
    open fun onGameStatus() {}
    open fun onUserPositionUpdate(json: JSONObject) {}
    open fun onResourceLoadOver() {}
    open fun onLeaveGame(json: JSONObject) {}

    init {
        actionHandlers["ACTION_H5_SEND_ROOM_MESSAGE"] = FireFoxJsAction {
            onRoomMessage()
        }
        actionHandlers["ACTION_H5_ONPRESS_USER_AVATAR"] = FireFoxJsAction {
            onPressUserAvatar()
        }
        actionHandlers["ACTION_H5_GAME_STATUS"] = FireFoxJsAction {
            onGameStatus()
        }
        actionHandlers["ACTION_H5_HIG_USER_POSITION_UPDATE"] = FireFoxJsAction {
            onUserPositionUpdate(it)
        }
        actionHandlers["ACTION_H5_RESOURCE_LOAD_OVER"] = FireFoxJsAction {
            onResourceLoadOver()
        }
        actionHandlers["ACTION_H5_LEAVE_GAME"] = FireFoxJsAction {
            onLeaveGame(it)
        }
        // Sharing triggers the same hook as ACTION_H5_GAME_AGAIN.
        actionHandlers["ACTION_H5_SHARE_GAME"] = FireFoxJsAction {
            onGameAgain()
        }
        actionHandlers["ACTION_H5_GAME_OUT"] = FireFoxJsAction {
            onGameOut()
        }
        actionHandlers["ACTION_H5_GAME_EXPLORE"] = FireFoxJsAction {
            onGameExplore()
        }
        actionHandlers["ACTION_H5_GAME_FOX"] = FireFoxJsAction {
            onGameFox(it)
        }
        actionHandlers["ACTION_H5_GAME_SELF"] = FireFoxJsAction {
            onGameSelf()
        }
        actionHandlers["ACTION_H5_GAME_AGAIN"] = FireFoxJsAction {
            onGameAgain()
        }
        actionHandlers["ACTION_H5_GET_SERVER_CONFIG"] = FireFoxJsAction {
            onGetServerConfig(it)
        }
    }
}
