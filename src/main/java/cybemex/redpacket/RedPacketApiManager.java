/*
 * Issues red packet and room audio requests through RequestTask. Each static method fills a
 * builder with method, path, query or body and the global user token, attaches a callback that
 * parses the reply for the caller's result, and submits. Methods return nothing; replies arrive
 * only through the callback. grabPacket, grabPacketWithKey and getPacketList return without a
 * request or any callback when roomId is empty, and getPacketInfo does the same for an empty
 * packetId.
 */
package cybemex.redpacket;

import android.text.TextUtils;

import com.nornedex.GlobalUserState;
import com.norvenex.transport.RequestTask;
import com.mirezo.action.ApiResult;
import cybemex.redpacket.model.RedPacketSpecialBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

import cybemex.redpacket.activity.GrabResultCallback;

import unnamed.RedPacketCallback;
import unnamed.TextBuildUtils;

public class RedPacketApiManager {

    public static void grabPacket(String roomId, String packetId, ApiResult result) {
        if (TextUtils.isEmpty(roomId)) return;
        // A POST whose parameters ride in the path; roomId and packetId are concatenated as given,
        // without encoding.
        String path = "/packet/grab?room_id=" + roomId + "&packet_id=" + packetId;
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = path;
        // The token is read from the global state on each call rather than kept in this class.
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RedPacketGrabCallback(result);
        builder.build().submit();
    }

    /**
     * Like grabPacket but adds a msgkey parameter, URL-encoded as UTF-8 so that characters such as
     * & or = stay part of the key's value; the reply goes to a GrabResultCallback.
     */
    public static void grabPacketWithKey(String roomId, String packetId, String key, GrabResultCallback result) {
        if (TextUtils.isEmpty(roomId)) return;

        String path;
        try {
            path = "/packet/grab?room_id=" + roomId + "&packet_id=" + packetId
                    + "&msgkey=" + URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // fall back to the unencoded key
            path = TextBuildUtils.concatToBuilder("/packet/grab?room_id=", roomId, "&packet_id=", packetId, "&msgkey=")
                    .append(key).toString();
        }

        // Whichever branch built the path, the request itself is the same POST as in grabPacket.
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RedPacketGrabWithKeyCallback(result);
        builder.build().submit();
    }

    public static void getPacketInfo(ApiResult result, String packetId) {
        if (TextUtils.isEmpty(packetId)) return;
        // Passed as query parameters of a GET, so the packet ID is not placed in the path by hand.
        HashMap<String, String> params = new HashMap<>(Collections.singletonMap("packet_id", packetId));
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.setQueryParams(params);
        builder.path = "/packet/info";
        builder.callback = new RedPacketInfoCallback(result);
        builder.build().submit();
    }

    public static void getPacketList(String roomId, long startTime, int page, int limit, ApiResult result) {
        if (TextUtils.isEmpty(roomId)) return;
        // Copied into a HashMap because Collections.singletonMap cannot take the three entries
        // added next.
        HashMap<String, String> params = new HashMap<>(Collections.singletonMap("room_id", roomId));
        // Numbers are sent as decimal strings; for example page 2, limit 20 and startTime 1000
        // give page=2, limit=20, start_time=1000.
        params.put("page", Integer.toString(page));
        params.put("limit", Integer.toString(limit));
        params.put("start_time", Long.toString(startTime));
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.setQueryParams(params);
        builder.path = "/packet/all";
        builder.callback = new RedPacketListCallback(result);
        builder.build().submit();
    }

    /**
     * The only request here with a JSON body. roomId is not checked; a null roomId makes
     * JSONObject.put remove the key, leaving an empty object.
     */
    public static void getAudioConfig(ApiResult result, String roomId) {
        JSONObject object = new JSONObject();
        try {
            object.put("room_id", roomId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/config/audio_v2";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = object;
        // RoomAudioConfigCallback hands back the raw reply string instead of a parsed bean.
        builder.callback = new RoomAudioConfigCallback(result);
        builder.build().submit();
    }

    /**
     * The result's type parameter matches RedPacketSpecialBean, the type
     * SpecialPacketConfigCallback parses the reply into.
     */
    public static void getSpecialPacketConfig(ApiResult<RedPacketSpecialBean> result) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = "/packet/get_special";
        builder.callback = new SpecialPacketConfigCallback(result);
        builder.build().submit();
    }

    /**
     * A GET with type as its only query parameter; the reply is parsed as RedPacketCoverSetBean.
     */
    public static void setSpecialDefault(String type, RedPacketCallback result) {
        HashMap<String, String> params = new HashMap<>(Collections.singletonMap("type", type));
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.setQueryParams(params);
        builder.path = "/packet/set_special_default";
        builder.callback = new SpecialDefaultSetCallback(result);
        builder.build().submit();
    }
}
