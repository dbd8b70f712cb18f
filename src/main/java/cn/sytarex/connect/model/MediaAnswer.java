/*
 * Packs a room, a user and an SDP answer into a 'meidaAnswer' message; unlike MediaOffer, the
 * answer is a plain string rather than an SDP object. No method here assigns connectorId or role,
 * so an object built by this constructor reports connectorId 0.
 */
package cn.sytarex.connect.model;

import cn.sytarex.sdk.model.RoomInfo;
import cn.sytarex.sdk.model.User;

public class MediaAnswer extends BaseModel {
    private String action = "meidaAnswer";

    private RoomInfo roomInfo;

    private User userInfo;

    private int connectorId;

    private String sdpAnswer;

    private String role;

    public MediaAnswer(RoomInfo roomInfo, User userInfo, String sdpAnswer) {
        super();
        this.roomInfo = roomInfo;
        this.userInfo = userInfo;
        this.sdpAnswer = sdpAnswer;
    }

    public int getConnectorId() {
        return connectorId;
    }

    public String getSdpAnswer() {
        return sdpAnswer;
    }

}
