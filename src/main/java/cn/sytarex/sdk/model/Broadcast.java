/*
 * Builds or reads a 'message' of type 'tip' whose data holds a text. setMessage replaces data with
 * a new object, and getMessage returns null until a message has been set.
 */
package cn.sytarex.sdk.model;

import cn.sytarex.connect.model.BaseModel;

public class Broadcast extends BaseModel {

    public String connectorId;

    String action;

    Data data;

    String type;

    public Broadcast() {
        action = "message";
        type = "tip";
    }

    public String getMessage() {
        return data != null ? data.message : null;
    }

    public void setMessage(String message) {
        this.data = new Data();
        this.data.message = message;
    }

    class Data {
        String message;
    }
}
