package cybemex.project.voice.pk.roompk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.activity.TemporaryConversationActivity;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.voice.TestVoiceRoom;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.project.voice.msg.RoomTempTestDb;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Room PK requests that the room socket's server pushes to the master of a voice or FM room entered as
 * the program enters it, answered from the room's temporary messages.
 */
@RunWith(RobolectricTestRunner.class)
public class PKApplyListFragmentTest {

    @After
    public void tearDown() throws Exception {
        RoomTempTestDb.unbind();
        RoomTempManager.pendingRoomIds.clear();
    }

    private static View rowButton(TemporaryConversationActivity box, int row, int id) {
        Fragment shown = box.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(String.valueOf(shown), shown instanceof PKApplyListFragment);
        RecyclerView list = shown.requireView().findViewById(R.id.apply_list_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    @Test
    public void aRefusedRequestLeavesTheListAndAnAcceptedOneLeavesTheRoomForThePk() throws Exception {
        try (TestVoiceRoom room = TestVoiceRoom.asMaster("voice", "{\"seat_d_s\":\"default_empty\",\"right\":{\"state\":256}}", call -> null)) {
            RoomTempTestDb.rebind();
            room.socket.push("request_room_pk", new JSONObject().put("room_id", "r7"));
            room.socket.push("request_room_pk", new JSONObject().put("room_id", "r8"));
            assertTrue(TestApiServer.until(() -> RoomTempManager.pendingRoomIds.size() == 2));
            // the speak bar's private messages
            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(TestVoiceRoom.find(room.get().getWindow().getDecorView(), view -> view.getId() == R.id.private_msg && view.isShown()));
            TemporaryConversationActivity box = (TemporaryConversationActivity) TestRooms.open(shadowOf(room.get()).getNextStartedActivity()).get();
            ShadowLooper.idleMainLooper();
            box.findViewById(R.id.pk_apply).performClick();
            ShadowLooper.idleMainLooper();

            rowButton(box, 0, R.id.no_btn).performClick();
            JSONObject refused = room.socket.sent("answer_room_pk");
            assertEquals("r7", refused.getString("room_id"));
            assertFalse(refused.getBoolean("accept"));
            assertEquals(1, RoomTempManager.pendingRoomIds.size());

            rowButton(box, 0, R.id.yes_btn).performClick();
            assertTrue(TestApiServer.until(() -> room.payloads("answer_room_pk").size() == 2));
            assertEquals("r8", room.payloads("answer_room_pk").get(1).getString("room_id"));
            assertTrue(room.payloads("answer_room_pk").get(1).getBoolean("accept"));
            assertTrue(box.isFinishing());
        }
    }

    @Test
    public void anEarlierRequestsExpiryDoesNotCancelALaterRequest() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<FMRoomActivity> screen = FMRoomActivityTest.enterAsMaster(room, 1);
            PKRoomApplyView apply = TestRooms.find(screen.get().getWindow().getDecorView(), PKRoomApplyView.class);
            room.push("request_room_pk", new JSONObject().put("room_id", "r7"));
            assertTrue(TestApiServer.until(() -> "r7".equals(apply.getRoomId())));
            ShadowLooper.idleMainLooper(100, TimeUnit.SECONDS);
            room.push("request_room_pk", new JSONObject().put("room_id", "r8"));
            assertTrue(TestApiServer.until(() -> "r8".equals(apply.getRoomId())));
            // 200 s after r7, 100 s after r8
            ShadowLooper.idleMainLooper(100, TimeUnit.SECONDS);
            assertFalse(room.frames.stream().anyMatch(frame -> frame.contains("cancel_room_pk")));
            assertTrue(apply.getApplying());
            ShadowLooper.idleMainLooper(80, TimeUnit.SECONDS);
            assertEquals("r8", room.sent("cancel_room_pk").getString("room_id"));
            screen.pause().stop().destroy();
        }
    }
}
