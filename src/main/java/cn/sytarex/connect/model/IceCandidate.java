/*
 * Converts ICE candidates between the WebRTC type and an 'iceCandidate' message that also carries
 * a connector id, room and user. setCandidate copies sdp, sdpMid and line index into a nested
 * Candidate, and getIceCandidate rebuilds a WebRTC candidate from that copy, so a candidate must
 * be present before getIceCandidate is called.
 */
package cn.sytarex.connect.model;

import cn.sytarex.sdk.model.RoomInfo;
import cn.sytarex.sdk.model.User;

public class IceCandidate extends BaseModel {

    private String action = "iceCandidate";

    private Candidate candidate;

    private int connectorId;

    private RoomInfo roomInfo;

    private User userInfo;

    public int getConnectorId() {
        return connectorId;
    }

    public IceCandidate() {
        super();
    }

    /**
     * Throws NullPointerException while candidate is unset; arguments follow the
     * org.webrtc.IceCandidate constructor order of mid, line index, then sdp.
     */
    public org.webrtc.IceCandidate getIceCandidate() {
        return new org.webrtc.IceCandidate(candidate.sdpMid, candidate.sdpMLineIndex, candidate.candidate);
    }


    /**
     * Replaces any earlier candidate with a fresh copy; the WebRTC field sdp is stored in
     * Candidate.candidate, which getSdp returns.
     */
    public void setCandidate(org.webrtc.IceCandidate candidate) {
        this.candidate = new Candidate();
        this.candidate.candidate = candidate.sdp;
        this.candidate.sdpMid = candidate.sdpMid;
        this.candidate.sdpMLineIndex = candidate.sdpMLineIndex;
    }

    public void setConnectorId(int connectorId) {
        this.connectorId = connectorId;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
    }

    public class Candidate {

        String sdpMid;

        int sdpMLineIndex;

        String candidate;

        public String getSdp() {
            return candidate;
        }
    }

}
