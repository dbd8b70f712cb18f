package cybemex.project.common.seatapply.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.activity.TemporaryConversationActivity;
import cybemex.project.common.seatapply.model.SeatApplyUserInfo;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.msg.RoomTempManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SeatApplyFragmentTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();

    /** The signed-in user in room r1, whose socket records what the room sends. */
    static void enterRoom(RecordingSocketContext socket) {
        GlobalUserState.getGlobalState().setUserId("u1");
        GlobalUserState.getGlobalState().setCurRoomId("r1");
        MainApplication.instance.getRoomSocketEngine().contexts.put("room", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "room";
    }

    /** The room's temporary conversation list as the room opens it, with one of its entries tapped. */
    static Fragment openFromConversationList(int entryId) {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        TemporaryConversationActivity.Companion.start(null, room);
        Intent intent = shadowOf(room).getNextStartedActivity();
        TemporaryConversationActivity activity = Robolectric.buildActivity(TemporaryConversationActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(entryId).performClick();
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Before
    public void setUp() {
        enterRoom(socket);
    }

    @After
    public void tearDown() {
        GlobalUserState.getGlobalState().setUserId(null);
        GlobalUserState.getGlobalState().setCurRoomId(null);
        RoomTempManager.seatApplyList = new java.util.ArrayList<>();
    }

    static boolean laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildCount() > 0;
    }

    @Test
    public void theHostTakesOneApplicantUpAndRefusesTheRest() throws Exception {
        // The room's answer with the pending seat applications, as the room hands it over.
        RoomTempManager.updateSeatApplyList(GsonParser.getGson().fromJson(
                "{\"applySeatList\":[{\"user_id\":\"u5\",\"name\":\"Ann\"},{\"user_id\":\"u6\",\"name\":\"Bob\"}]}",
                SeatApplyUserInfo.class));
        Fragment shown = openFromConversationList(R.id.seat_apply);
        assertTrue(shown instanceof SeatApplyFragment);
        SeatApplyFragment applies = (SeatApplyFragment) shown;
        RecyclerView rows = applies.getView().findViewById(R.id.msg_recycler_view);
        assertTrue(TestApiServer.until(() -> laidOut(rows)));
        assertEquals(2, rows.getAdapter().getItemCount());

        rows.getChildAt(0).findViewById(R.id.apply).performClick();
        assertTrue(TestApiServer.until(() -> socket.sent.size() == 1));
        assertEquals("handle_apply_seat {\"userIds\":[\"u5\"],\"handleState\":1}", socket.sent.get(0));
        assertEquals(1, rows.getAdapter().getItemCount());

        applies.getView().findViewById(R.id.refuse).performClick();
        assertTrue(TestApiServer.until(() -> socket.sent.size() == 2));
        assertEquals("handle_apply_seat {\"userIds\":[\"u6\"],\"handleState\":0}", socket.sent.get(1));
        assertEquals(0, rows.getAdapter().getItemCount());
    }
}
