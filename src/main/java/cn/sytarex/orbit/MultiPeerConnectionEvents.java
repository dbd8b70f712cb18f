package cn.sytarex.orbit;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoRenderer;

/**
 * Peer connection client events.
 */
public interface MultiPeerConnectionEvents {
    /**
     * Callback fired once local SDP is created and set.
     */
    void onLocalDescription(int peerConnnectionId, final SessionDescription sdp);

    /**
     * Callback fired once local Ice candidate is generated.
     */
    void onIceCandidate(int peerConnnectionId, final IceCandidate candidate);

    /**
     * Callback fired when the ICE connection is being checked.
     */
    void onIceChecking(int peerConnnectionId);

    /**
     * Callback fired once the ICE connection is established.
     */
    void onIceConnected(int peerConnnectionId);

    /**
     * Callback fired when the ICE connection fails.
     */
    void onIceFailed(int peerConnnectionId);

    /**
     * Callback fired when the ICE connection is disconnected.
     */
    void onIceDisconnected(int peerConnnectionId);

    /**
     * Carries the ICE gathering state, not the connection states the callbacks above report. Every
     * callback here is keyed by peerConnnectionId except onPeerConnectionError.
     */
    void onIceStateChanged(int peerConnnectionId, PeerConnection.IceGatheringState newState);

    /**
     * Callback fired once peer connection statistics is ready.
     */
    void onPeerConnectionStatsReady(int peerConnnectionId, StatsReport[] reports);

    /**
     * Callback fired once peer connection is closed.
     */
    void onPeerConnectionClosed(int peerConnnectionId);

    /**
     * Callback fired when a peer connection error happens.
     */
    public void onPeerConnectionError(final String description);

    /**
     * Pairs a remote stream, identified by peerStreamId, with the renderer callbacks for that peer
     * connection.
     */
    public void onVideoRenderPaired(int peerConnnectionId, String peerStreamId, VideoRenderer.Callbacks remoteRender);

}
