package cn.sytarex.sdk.model;

import java.io.Serializable;

/**
 * A TURN or relay server of a voice room, as the room's server message lists it.
 */
public class AudioServerInfo implements Serializable {
    public String url;
    public String username;

    @Override
    public String toString() {
        return "AudioServerInfo{url='" + url + "', username='" + username + "'}";
    }
}
