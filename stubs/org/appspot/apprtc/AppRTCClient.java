// Stand-in for the AppRTC signalling and audio helpers (org.appspot.apprtc, in the form this
// project extended; not served here, an RTC service not rebuilt): the signalling client that a room
// connection goes through, and the events it reports. The project's own client implements it.
package org.appspot.apprtc;

import java.util.List;

import cn.sytarex.connect.model.ConnectMessage;
import cn.sytarex.connect.model.MultiVideoMap;
import cn.sytarex.connect.model.RtcRoom;
import cn.sytarex.connect.model.ScreenShareMessage;
import cn.sytarex.connect.model.UserLeave;
import cn.sytarex.sdk.model.RoomInfo;
import cn.sytarex.sdk.model.User;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

public interface AppRTCClient {
    void connectToRoom(RoomInfo roomInfo);

    void disconnectFromRoom();

    void sendOfferSdp(int connectId, SessionDescription sdp);

    void sendAnswerSdp(int connectId, SessionDescription sdp);

    void sendLocalIceCandidate(int connectId, IceCandidate candidate);

    void sendIceState(PeerConnection.IceConnectionState state, int connectId);

    void broadcastMessage(String connectId, String message);

    void sendCustomMessage(String message);

    void closeVideo(boolean close);

    void mute(boolean mute);

    void muteAll(boolean mute);

    interface SignalingEvents {
        void onConnectedToRoom(RtcRoom room);

        void onConnectedUserStatus(String roomId, int userId, User user);

        void onRoomUserList(String roomId, List<User> users);

        void onRemoteDescription(int connectId, SessionDescription sdp);

        void onRemoteIceCandidate(IceCandidate candidate);

        void onRemoteIceCandidatesRemoved(IceCandidate[] candidates);

        void onChannelClose(String roomId);

        void onChannelError(String roomId, String errorMessage);

        void onBroadcastReceived(String roomId, String message);

        void onUserLeave(String roomId, UserLeave leaveMsg);

        void onRemoteCandidate(int connectId, IceCandidate candidate);

        void onUserJoined(String roomId, User user);

        void onPeerClosed(int connectId);

        void onMuteAll(String roomId, String status);

        void onChangeMuteStatus(String roomId, String uuid, boolean muteStatus, boolean videoActivate);

        void onMyUuid(String uuid);

        void onConnectChanged(String roomId, ConnectMessage connectMessage);

        void onFinishRoom();

        void onCustomMessage(String roomId, String type, String message);

        void onShareScreen(String roomId, ScreenShareMessage shareScreen);

        void onVideoPairInfo(String roomId, MultiVideoMap multiVideoMap);
    }
}
