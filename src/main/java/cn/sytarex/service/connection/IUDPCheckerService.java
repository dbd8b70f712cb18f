/*
 * Contract to set a TURN server and check it, reporting through a callback.
 */
package cn.sytarex.service.connection;

import cn.sytarex.sdk.model.AudioServerInfo;
import cn.sytarex.service.ICallback;

public interface IUDPCheckerService {

    void updateTurnServer(AudioServerInfo server);

    void checkTurnServer(ICallback callback);
    
}
