/*
 * Holds a connector id and an SDP answer string; getSdpAnswer returns the answer field.
 */
package cn.sytarex.connect.model;

public class Answer {

    int connectorId;

    String answer;

    String action ;

    public int getConnectorId() {
        return connectorId;
    }

    public String getSdpAnswer() {
        return answer;
    }
}
