/*
 * Starts a voice room session from server details and shuts it down.
 */
package com.quavonor.engine;

import cn.sytarex.sdk.model.User;

import com.quavonor.model.EnterRoomResult;

public interface IGameRoomEngine {

    void start(String roomId, EnterRoomResult.RoomServerMessage serverMessage, User user);

    void shutdown();
}
