package cybemex.project.voice;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.android.controller.ActivityController;

/**
 * A live voice room entered as the program enters it (TestRooms.enter, then the screen that the
 * entry starts): the room socket's server answers the enter with the entry, the API answers what
 * the test gives and, for the rest, what entering needs (TestRoomSocketServer.api). The user is u1.
 */
public final class TestVoiceRoom implements AutoCloseable {
    public final TestRoomSocketServer socket;
    public final TestApiServer api;
    public final ActivityController<FragmentActivity> screen;

    /**
     * The entry of voice room r1 of this kind (child_type) with nine seats, u1 at position among
     * the users (seat number to user), with this room_info.
     */
    public static String entry(String childType, int position, String users, String roomInfo) {
        return TestRooms.entry("audio", "r1", roomInfo, users).replaceFirst("^\\{\"position\":1,", "{\"position\":" + position + ",\"pk\":{},")
                .replace("\"config\":{", "\"child_type\":\"" + childType + "\",\"config\":{\"active_count\":9,");
    }

    /** u1 (Me) alone, on the master's seat 0, as an entry's users. */
    public static final String MASTER = "{\"0\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":0}}";

    /** Enters voice room r1 of this kind as its master (MASTER) with this room_info. */
    public static TestVoiceRoom asMaster(String childType, String roomInfo, Function<TestApiServer.Call, String> answers) throws Exception {
        return new TestVoiceRoom(entry(childType, 0, MASTER, roomInfo), answers);
    }

    /** Enters the entry's room; answers gives the API's answer to a call, or null for the default. */
    public TestVoiceRoom(String entry, Function<TestApiServer.Call, String> answers) throws Exception {
        this(new TestRoomSocketServer(entry), answers);
    }

    /** Enters the room of this server's entry. */
    public TestVoiceRoom(TestRoomSocketServer socket, Function<TestApiServer.Call, String> answers) throws Exception {
        this.socket = socket;
        api = new TestApiServer(call -> {
            String answer = answers.apply(call);
            return answer != null ? answer : socket.api(call);
        });
        screen = TestRooms.open(TestRooms.enter("", new JSONObject(socket.entry).getJSONObject("room").getString("type"), "r1"));
    }

    public FragmentActivity get() {
        return screen.get();
    }

    /** Whether the room's socket has sent a message of this type so far. */
    public boolean sent(String type) {
        return socket.frames.stream().anyMatch(frame -> frame.contains("\\\"type\\\":\\\"" + type + "\\\""));
    }

    /** The payloads of the messages of this type that the room's socket has sent so far, in order. */
    public List<JSONObject> payloads(String type) {
        List<JSONObject> found = new ArrayList<>();
        for (String frame : socket.frames) {
            try {
                JSONObject message = new JSONObject(new JSONArray(frame.replaceFirst("^[0-9]+", "")).getString(1));
                if (type.equals(message.optString("type"))) {
                    found.add(message.optJSONObject("payload"));
                }
            } catch (JSONException e) {
                // not a message
            }
        }
        return found;
    }

    /** The first view below this one that matches. */
    public static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void close() throws Exception {
        screen.pause().stop().destroy();
        socket.close();
        api.close();
    }
}
