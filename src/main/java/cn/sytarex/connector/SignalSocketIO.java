/*
 * Sets up a base socket on the /media path that sends clientId set to the given session id, or to
 * a random id when none is passed.
 */
package cn.sytarex.connector;

import cn.sytarex.connect.model.BaseModel;

public class SignalSocketIO extends BaseSocketIO {


    public SignalSocketIO(String serverUrl, String newMediaSessionId) {
        super(serverUrl, "/media", "clientId=" + newMediaSessionId, true);

    }

    public SignalSocketIO(String serverUrl) {
        this(serverUrl, BaseModel.createRandomUUID(10));

    }
}
