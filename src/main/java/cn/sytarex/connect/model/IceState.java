/*
 * Reports one connector's ICE state as a 'message' of type 'iceState', with the state string
 * nested in data and connectorId kept at the top level.
 */
package cn.sytarex.connect.model;

public class IceState extends BaseModel {

    private String action = "message";

    private String type = "iceState";

    private int connectorId;

    private Data data;

    public IceState(String state, int connectorId) {
        this.data = new Data(state);
        this.connectorId = connectorId;
    }

    public class Data {
        String state;
        public Data(String state) {
            this.state = state;
        }
    }
}
