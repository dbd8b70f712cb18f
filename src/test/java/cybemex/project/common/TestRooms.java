package cybemex.project.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import com.nornedex.GlobalUserState;

import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;

import org.robolectric.RuntimeEnvironment;

/**
 * A game room as the room entry hands it to its screen: the server's answer for user u1 on seat 1
 * and the room socket, on a device with OpenGL ES 2, which the room screens' image filters ask for.
 */
public final class TestRooms {

    private TestRooms() {
    }

    public static void openGlEs2() {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);
    }

    /** The server's entry answer for room roomId of this type; roomInfo is the JSON of config.room_info. */
    public static EnterRoomResult entered(String type, String roomId, String roomInfo) {
        openGlEs2();
        GlobalUserState.getGlobalState().setUserId("u1");
        return GsonParser.getGson().fromJson("{\"position\":1,\"room\":{\"room_id\":\"" + roomId + "\",\"type\":\"" + type + "\","
                + "\"users\":{\"1\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":1}},\"observers\":{},\"locked_positions\":[],"
                + "\"config\":{\"type\":\"" + type + "\",\"room_info\":" + roomInfo + "}},\"media_server\":{\"room_id\":\"m" + roomId + "\"}}", EnterRoomResult.class);
    }

    public static RoomSocketContextImpl socket(String type) {
        return new RoomSocketContextImpl("t", new SocketEngine("room", type, ""));
    }
}
