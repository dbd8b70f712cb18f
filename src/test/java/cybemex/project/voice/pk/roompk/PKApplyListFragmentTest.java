package cybemex.project.voice.pk.roompk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.activity.TemporaryConversationActivity;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.project.voice.msg.RoomTempTestDb;
import cybemex.project.voice.pk.roompk.bean.PKRoomApplyResult;

/** The room master answers other rooms' PK requests from the room's message box. */
@RunWith(RobolectricTestRunner.class)
public class PKApplyListFragmentTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();
    private TestApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> TestApiServer.ok("{}"));
        RoomTempTestDb.rebind();
        GlobalUserState.getGlobalState().setUserId("me");
        GlobalUserState.getGlobalState().setCurRoomId("r1");
        MainApplication.instance.getRoomSocketEngine().contexts.put("voice-token", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "voice-token";
    }

    @After
    public void tearDown() throws Exception {
        RoomTempTestDb.unbind();
        MainApplication.instance.getRoomSocketEngine().contexts.remove("voice-token");
        RoomTempManager.pendingRoomIds.clear();
        GlobalUserState.getGlobalState().setCurRoomId(null);
        api.close();
    }

    private static PKRoomApplyResult request(String roomId) {
        PKRoomApplyResult request = new PKRoomApplyResult();
        request.room_id = roomId;
        // As the room records a PK request that reaches its master.
        RoomTempManager.updatePkRoomApply(request, false);
        return request;
    }

    private static TemporaryConversationActivity openApplies() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        TemporaryConversationActivity.Companion.start(null, room);
        TemporaryConversationActivity box = Robolectric.buildActivity(TemporaryConversationActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        box.findViewById(R.id.pk_apply).performClick();
        ShadowLooper.idleMainLooper();
        return box;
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
    public void aRefusedRequestLeavesTheListAndAnAcceptedOneLeavesTheRoomForThePk() {
        request("r7");
        request("r8");
        TemporaryConversationActivity box = openApplies();

        rowButton(box, 0, R.id.no_btn).performClick();
        assertEquals("[answer_room_pk {\"room_id\":\"r7\",\"accept\":false}]", socket.sent.toString());
        assertEquals(1, RoomTempManager.pendingRoomIds.size());

        rowButton(box, 0, R.id.yes_btn).performClick();
        assertEquals("answer_room_pk {\"room_id\":\"r8\",\"accept\":true}", socket.sent.get(1));
        assertTrue(box.isFinishing());
    }
}
