/*
 * Socket.IO client on the "/werewolf" path that prefixes every outgoing message with "2".
 */
package com.quavonor.engine;

import cn.sytarex.connector.BaseSocketIO;

public class GameSocketIO extends BaseSocketIO {

    public GameSocketIO(String serverAddress) {
        super(serverAddress, "/werewolf");
    }

    @Override
    public void sendMessage(String s) {
        super.sendMessage("2" + s);
    }
}
