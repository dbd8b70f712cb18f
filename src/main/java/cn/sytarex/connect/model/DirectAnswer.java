/*
 * Wraps a local SDP string as a 'directAnswers' message and tags its SDP type as 'answer';
 * connectorId stays 0 until setConnectorId is called.
 */
package cn.sytarex.connect.model;

public class DirectAnswer extends BaseModel {

    String action = "directAnswers";

    int connectorId;

    SDP answer;

    public DirectAnswer(String sdp) {
        answer = new SDP();
        answer.sdp = sdp;
        answer.type = "answer";
    }

    public void setConnectorId(int connectorId) {
        this.connectorId = connectorId;
    }
}
