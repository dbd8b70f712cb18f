package cybemex.project.voice.render;

import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.TestVoiceRoom;
import cybemex.project.voice.dialog.VoicePasswordDialogTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomMicPermissionActivityTest {

    /** A room's socket for tests that build the room by hand: records each request and answers it as accepted. */
    public static class AcceptingSocket extends RecordingSocketContext {
        @Override
        public void emitRequest(String event, JSONObject content, SocketCallBack process, SocketCallBack fail) {
            super.emitRequest(event, content, process, fail);
            if (process != null) {
                process.onCallBack(0, "{}");
            }
        }
    }

    /** The FM room's host opens the seat rights from the room's settings menu and lets only admins take a seat. */
    @Test
    public void theFmHostLimitsTheSeatsToAdmins() throws Exception {
        try (TestVoiceRoom room = VoicePasswordDialogTest.enterFm()) {
            VoicePasswordDialogTest.tapMenu(room, R.id.ll_voice_mic_permission);
            RoomMicPermissionActivity activity = (RoomMicPermissionActivity) TestRooms.open(shadowOf(room.get()).getNextStartedActivity()).get();
            RecyclerView list = activity.findViewById(R.id.list_admin_list);
            assertTrue(TestApiServer.until(() -> list.getAdapter().getItemCount() == 2));
            assertTrue(room.api.calls.stream().anyMatch(call -> call.uri.equals("/room/roleInfo/r1")));
            RadioButton everyone = activity.findViewById(R.id.mic_permission_everyone);
            assertTrue(everyone.isChecked());
            tap(activity.findViewById(R.id.mic_permission_admin));
            assertEquals(2, room.socket.sent("update_upseat_limitation").getInt("limitation"));

            tap(activity.findViewById(R.id.iv_back));
            assertTrue(activity.isFinishing());
        }
    }
}
