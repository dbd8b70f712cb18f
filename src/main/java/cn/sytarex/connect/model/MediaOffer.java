/*
 * Packs a room, a user and an SDP offer into a 'mediaOffer' message, wrapping the raw sdp text and
 * its type in an SDP object. connectorId stays 0 until setConnectorId is called.
 */
package cn.sytarex.connect.model;

import cn.sytarex.sdk.model.RoomInfo;
import cn.sytarex.sdk.model.User;

public class MediaOffer extends BaseModel {

    private String action = "mediaOffer";

    private RoomInfo roomInfo;

    private SDP sdpOffer;

    private User userInfo;

    private int connectorId;


    /**
     * The type string comes before the sdp text; swapping the two arguments still compiles but
     * puts each value in the other's SDP field.
     */
    public MediaOffer(RoomInfo roomInfo, User userInfo, String type, String sdpOffer) {
        super();
        this.roomInfo = roomInfo;
        this.userInfo = userInfo;
        this.sdpOffer = new SDP();
        this.sdpOffer.type = type;
        this.sdpOffer.sdp = sdpOffer;
    }

    public void setConnectorId(int connectorId) {
        this.connectorId = connectorId;
    }
}
