/*
 * Builds an OrbitRoomConfig for one room in two chained service steps, then hands it to an
 * observer. The first step sets fixed media and chat server addresses and a meeting server type,
 * then queues the second step. The second step runs a TURN check. When that check reports TCP
 * only, it stores the returned turn server, and it then reports success. Loss of network before
 * the first step is reported as ERROR_NETWORK.
 */
package cn.sytarex.orbit.helper;

import android.text.TextUtils;

import cn.sytarex.orbit.manager.OrbitRoomConfig;
import cn.sytarex.sdk.model.AudioServerInfo;
import cn.sytarex.service.ICallback;
import cn.sytarex.service.Result;
import cn.sytarex.service.ServiceCaller;
import cn.sytarex.service.connection.UDPCheckerService;

import java.util.ArrayList;

public class OrbitRoomInfoHelper extends BaseOrbitServerHelper {


    private String roomId;
    private IOrbitRoomInfoObserver roomInfoObserver;
    private OrbitRoomConfig roomConfig = null;

    private static final int ACTION_GET_AUDIO_SERVER = 2;
    private static final int ACTION_GET_TURN_SERVER = 3;


    public OrbitRoomInfoHelper(String roomId) {
        this.roomId = roomId;
    }

    /**
     * observer
     *
     * @param roomInfoObserver
     */
    public void setRoomInfoObserver(IOrbitRoomInfoObserver roomInfoObserver) {
        // Only the first observer set is kept; later calls are ignored.
        if (this.roomInfoObserver == null) {
            this.roomInfoObserver = roomInfoObserver;
        }
    }


    public void beginGetRoomConfig() {
        if (roomInfoObserver == null) {
            // setRoomInfoObserver must be called first; an empty room id then returns silently,
            // with no callbacks.
            throw new RuntimeException("You have not set Observer for this Helper");
        }
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        // Each call starts a fresh config, replacing any earlier one; the service callbacks fill
        // this instance.
        roomConfig = new OrbitRoomConfig();
        roomConfig.setRoomId(roomId);
        if (roomInfoObserver != null) {
            roomInfoObserver.beginGetRoomInfo();
        }
        if (!callAfterReady(ACTION_GET_AUDIO_SERVER, roomId) && roomInfoObserver != null) {
            roomInfoObserver.getRoomInfoFailed(ERROR_NETWORK, "network unavailable");
        }
    }

    @Override
    void afterServiceReady(int actionCode, ServiceCaller caller, Object... args) {
        switch (actionCode) {
            case ACTION_GET_AUDIO_SERVER:
                roomConfig.setRoomServer("wss://media.example:3800/media");
                roomConfig.setChatRoomServer("wss://chat.example:4703/fireolive");
                roomConfig.setMeetingServerType(4);
                // The return value is not checked, so if the network drops here the observer
                // receives neither failure nor success.
                callAfterReady(true, ACTION_GET_TURN_SERVER);
                break;
            case ACTION_GET_TURN_SERVER:
                caller.getUdpCheckerService().checkTurnServer(new ICallback() {
                    @Override
                    public void done(Result result) {

                        // Any other TURN status leaves the turn server list unset, and success is
                        // still reported.
                        if (result.getResult() == UDPCheckerService.TurnStatus.ONLY_TCP) {
                            AudioServerInfo serverInfo = (AudioServerInfo) result.getBundle().getSerializable("turn_server");
                            ArrayList<AudioServerInfo> infos = new ArrayList<>();
                            infos.add(serverInfo);
                            roomConfig.setTurnServers(infos);
                        }

                        if (roomInfoObserver != null) {
                            roomInfoObserver.getRoomInfoSuccess(roomConfig);
                        }


                    }
                });
                break;

        }

    }
}
