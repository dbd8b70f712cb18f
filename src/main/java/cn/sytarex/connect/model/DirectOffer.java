/*
 * Carries a connector id and an SDP offer, of which only offer is publicly reachable.
 */
package cn.sytarex.connect.model;

public class DirectOffer {

    String action ;

    int connectorId;

    public SDP offer;

    public int getConnectorId() {
        return connectorId;
    }
}
