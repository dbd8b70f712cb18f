/*
 * Sends couple-feature requests, such as a proposal answer, wedding consent, watching a wedding
 * and ending a wedding, over the application's room socket engine. Each static helper builds a
 * JSON payload and routes it through the enum singleton's nativeRequestMessage. That method
 * forwards the event name, the data and any callbacks to the engine's sendRequest.
 */
package cybemex.project.couple.api;

import cybemex.project.MainApplication;

import org.json.JSONException;
import org.json.JSONObject;

import cybemex.project.common.engine.task.SocketCallBack;

public enum CoupleSocketHelper {
    INSTANCE;

    /**
     * Short form that passes null for both callbacks, so the caller gets no result or error
     * notice.
     */
    public void nativeRequestMessage(String event, JSONObject data) {
        nativeRequestMessage(event, data, null, null);
    }

    public void nativeRequestMessage(String event, JSONObject data, SocketCallBack result, SocketCallBack errorCallBack) {
        MainApplication.getInstance().getRoomSocketEngine().sendRequest(event, data, result, errorCallBack);
    }

    /**
     * 回应求婚
     */
    public static void setProposeResult(boolean accept) {
        JSONObject data = new JSONObject();
        // If put fails, the exception is only printed and the request still goes out with an empty
        // payload.
        try {
            data.put("accept", accept);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("propose_result", data);
    }

    /***
     * 同意婚礼
     */
    public static void iDo() {
        // The event carries an empty JSON object as its payload.
        JSONObject data = new JSONObject();
        INSTANCE.nativeRequestMessage("I_do", data);
    }

    /***
     * 宾客看婚礼
     */
    public static void beWitness(SocketCallBack result, SocketCallBack errorCallBack) {
        JSONObject data = new JSONObject();
        INSTANCE.nativeRequestMessage("be_witness", data, result, errorCallBack);
    }

    /**
     * 婚礼结束
     */
    public static void endWedding() {
        JSONObject data = new JSONObject();
        INSTANCE.nativeRequestMessage("end_wedding", data);
    }
}
