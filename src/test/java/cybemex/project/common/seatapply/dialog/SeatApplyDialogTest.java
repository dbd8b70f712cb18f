package cybemex.project.common.seatapply.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.R;
import com.nornedex.GlobalUserState;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.MainApplication;
import cybemex.project.common.PersonalDataHelper;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.PersonalData;
import cybemex.project.common.model.SeatApplyEvent;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dating.DatingUtils;
import cybemex.project.voice.element.RoomChair;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SeatApplyDialogTest {

    /** The room's socket: records each request and answers it as accepted. */
    private static class AcceptingSocket extends RecordingSocketContext {
        @Override
        public void emitWithCallback(String event, JSONObject content, SocketCallBack process, SocketCallBack fail) {
            super.emitWithCallback(event, content, process, fail);
            process.onCallBack(0, "{}");
        }
    }

    private final SparseArray<RoomChair> chairs = new SparseArray<>();
    private final List<SeatApplyEvent> applied = new ArrayList<>();

    @Subscribe
    public void onEvent(SeatApplyEvent event) {
        applied.add(event);
    }

    @After
    public void tearDown() {
        for (int i = 0; i < chairs.size(); i++) {
            chairs.valueAt(i).destroy();
        }
        EventBus.getDefault().unregister(this);
        MainApplication.instance.getRoomSocketEngine().contexts.remove("voice-token");
        VoiceRoomConfig.clearConfig();
        PersonalDataHelper.setPersonalData(null);
        GlobalUserState.getGlobalState().setUserId(null);
        GlobalUserState.getGlobalState().setUserIcon(null);
    }

    @Test
    public void anAudienceMemberAppliesForASeatOfARoomWhereSideSeatsNeedTheHostsConsent() throws Exception {
        // the room's entry asks the API for its side data
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            GlobalUserState.getGlobalState().setUserId("me");
            GlobalUserState.getGlobalState().setUserIcon("http://img/me");
            String room = "{\"position\":-1,\"room\":{\"room_id\":\"r1\",\"type\":\"audio\",\"child_type\":\"voice\",\"users\":{"
                    + "\"0\":{\"id\":\"host\",\"uid\":3125,\"name\":\"Host\",\"position\":0}},"
                    + "\"locked_positions\":[],\"config\":{\"active_count\":9,\"room_info\":{\"right\":{},\"sub_upseat_limit\":1}}}}";
            VoiceRoomDataSourceManager.getInstance().init(GsonParser.getGson().fromJson(room, EnterRoomResult.class));
            // the user listens from the audience, on no seat
            PersonalData self = new PersonalData();
            self.setSelfPosition(-1);
            PersonalDataHelper.setPersonalData(self);
            AcceptingSocket socket = new AcceptingSocket();
            MainApplication.instance.getRoomSocketEngine().contexts.put("voice-token", socket);
            MainApplication.instance.getRoomSocketEngine().currentToken = "voice-token";
            EventBus.getDefault().register(this);

            // the room's first seat row, as the room's chair manager builds it
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ViewGroup row = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_voice_seat, null);
            activity.setContentView(row);
            new DatingUtils().fillChairs(chairs, row, 1, "");
            row.findViewById(R.id.voice_member2).findViewById(R.id.iv_head_member).performClick();

            SeatApplyDialog dialog = (SeatApplyDialog) ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.btn_sure).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(List.of("apply_seat {\"dest_position\":2,\"user_id\":\"me\"}"), socket.sent);
            // the room accepts the application: the seat shows it
            assertTrue(TestApiServer.until(() -> applied.size() == 1));
            assertEquals(2, applied.get(0).position);
            assertEquals("http://img/me", applied.get(0).icon);
        }
    }
}
