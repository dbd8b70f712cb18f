package cybemex.project.online.rankseat;

import org.json.JSONObject;

import cybemex.project.common.engine.context.IRoomSocketContext;
import cybemex.project.online.RecordingSocketContext;

/** The room's side of the rank-seat queue for tests, with its socket recorded. */
public class RecordingRankSeatService implements IRankSeatService {
    public final RecordingSocketContext socket = new RecordingSocketContext();
    public boolean permission;
    public boolean intercept;
    public boolean upSeat;

    public static JSONObject user(String id, String name) throws Exception {
        return new JSONObject().put("id", id).put("name", name).put("avatar", "").put("avatar_box", new JSONObject());
    }

    public boolean hasPermission() { return permission; }
    public boolean interceptUpSeat() { return intercept; }
    public boolean selfIsUpSeat() { return upSeat; }
    public IRoomSocketContext getSocketContext() { return socket; }
    public String getRoomId() { return "r1"; }
    public String getRoomPassword() { return "pw"; }
}
