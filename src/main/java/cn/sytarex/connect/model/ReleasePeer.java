/*
 * Holds a release request's action and the connector id it targets; only the id can be read.
 */
package cn.sytarex.connect.model;

public class ReleasePeer {

    private String action;

    private int connectorId;

    public int getConnectorId() {
        return connectorId;
    }

}
