/*
 * Creates a room on the Orbit service and reports progress to an observer. beginCreateRoom always
 * comes first. If offline, createRoomFailed follows with ERROR_NETWORK. Otherwise, once the
 * service call returns, the observer gets either createRoomFailed with ERROR_REQUEST or
 * createRoomSuccess with the returned room name.
 */
package cn.sytarex.orbit.helper;

import cn.sytarex.sdk.model.CreateRoomServerResult;
import cn.sytarex.service.ICallback;
import cn.sytarex.service.Result;
import cn.sytarex.service.ServiceCaller;

public class OrbitCreateRoomHelper extends BaseOrbitServerHelper {


    private static final int ACTION_CREATE_ROOM = 1;
    private IOrbitCreateRoomHelper orbitRoomCreateObserver;

    /**
     * A null observer is allowed; every notification below checks for it.
     */
    public OrbitCreateRoomHelper(IOrbitCreateRoomHelper IObserver) {
        orbitRoomCreateObserver = IObserver;
    }

    public void createRoom(String roomType, String roomName) {
        if (orbitRoomCreateObserver != null) {
            orbitRoomCreateObserver.beginCreateRoom();
        }
        // roomType and roomName travel as args 0 and 1 and are cast back to String in
        // afterServiceReady, so this order must match the one used there.
        if (!callAfterReady(ACTION_CREATE_ROOM, roomType, roomName) && orbitRoomCreateObserver != null) {
            orbitRoomCreateObserver.createRoomFailed(ERROR_NETWORK, "network unavailable");
        }
    }

    @Override
    void afterServiceReady(int actionCode, ServiceCaller caller, Object... args) {
        switch (actionCode) {
            case ACTION_CREATE_ROOM:
                caller.getOrbitService().createConference((String) args[0], (String) args[1], new ICallback() {
                    @Override
                    public void done(Result result) {
                        // A non-null error means the request failed; its message is passed to the
                        // observer.
                        if (result.getError() != null) {
                            if (orbitRoomCreateObserver != null) {
                                orbitRoomCreateObserver.createRoomFailed(ERROR_REQUEST, result.getError().getMessage());
                            }
                        } else {
                            CreateRoomServerResult serverResult = (CreateRoomServerResult) result.getResult();
                            // A missing result, or a missing createRoomResult inside it, is
                            // reported as a request error instead of being dereferenced.
                            if (serverResult != null && serverResult.createRoomResult != null) {
                                if (orbitRoomCreateObserver != null) {
                                    // The id reported on success is the room_name field of the
                                    // returned data.
                                    orbitRoomCreateObserver.createRoomSuccess(serverResult.createRoomResult.data.room_name);
                                }
                            } else if (orbitRoomCreateObserver != null) {
                                orbitRoomCreateObserver.createRoomFailed(ERROR_REQUEST, "create failed return data error");
                            }
                        }
                    }
                });
                break;
        }
    }
}
