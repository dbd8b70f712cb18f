package cybemex.project.voice.wedding.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.google.gson.Gson;
import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.exhibition.gift.model.GiftManifest;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.activity.VoiceRoomActivity;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.VoiceQuitDialogTest;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.msg.RoomTempTestDb;

/** Proposing to a user of the room with one of the rings that the gift manifest offers. */
@RunWith(RobolectricTestRunner.class)
public class RoomWeddingRingDialogTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();
    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> TestApiServer.ok("{}"));
        GlobalUserState.getGlobalState().setUserId("me");
        RoomTempTestDb.rebind();
        MainApplication.instance.getRoomSocketEngine().contexts.put("voice-token", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "voice-token";
        // The gift manifest as the app keeps it once downloaded: one ring of the voice room.
        EffectsManager.INSTANCE.getGiftsEffectsManager().giftManifest = new Gson().fromJson("{\"rev\":3,\"cdn\":\"\",\"gifts\":["
                + "{\"gift_type\":\"ring_gold\",\"name\":\"Gold ring\",\"status\":1,\"price\":[{\"type\":\"dim\",\"count\":520}],\"ring_info\":{},\"sort_sub\":{\"audio\":1}},"
                + "{\"gift_type\":\"rose\",\"name\":\"Rose\",\"status\":1,\"price\":[{\"type\":\"dim\",\"count\":1}]}]}", GiftManifest.class);
    }

    @After
    public void tearDown() throws Exception {
        RoomTempTestDb.unbind();
        EffectsManager.INSTANCE.getGiftsEffectsManager().giftManifest = null;
        MainApplication.instance.getRoomSocketEngine().contexts.remove("voice-token");
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        server.close();
    }

    @Test
    public void thePickedRingIsProposedToTheChosenUser() throws Exception {
        String room = "{\"position\":1,\"room\":{\"room_id\":\"r1\",\"title\":\"Night talk\",\"type\":\"audio\",\"child_type\":\"voice\",\"users\":{"
                + "\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0},\"1\":{\"id\":\"me\",\"name\":\"Me\",\"position\":1}},\"locked_positions\":[],"
                + "\"config\":{\"active_count\":9,\"olive\":{\"server_type\":\"gme\"},\"room_info\":{\"right\":{}}}}}";
        VoiceRoomActivity activity = VoiceQuitDialogTest.enter(socket, room);
        VoiceEvent.OnWeddingRingEvent picked = new VoiceEvent.OnWeddingRingEvent();
        picked.userItem = VoiceRoomDataSourceManager.getInstance().findUserById("u0");
        // The room's handler of the wedding list's pick, as its event subscription runs it.
        VoiceRoomActivity.onWeddingRingEvent(activity, picked);
        Dialog rings = ShadowDialog.getLatestDialog();
        assertTrue(rings instanceof RoomWeddingRingDialog);

        RecyclerView list = rings.findViewById(R.id.lrv_container);
        assertTrue(TestApiServer.until(() -> list.getAdapter().getItemCount() == 1));
        rings.findViewById(R.id.btn_confirm).performClick();
        assertEquals("[]", socket.sent.toString());

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view1).performClick();
        rings.findViewById(R.id.btn_confirm).performClick();
        assertEquals("[propose_v2 {\"peerId\":\"u0\",\"giftType\":\"ring_gold\"}]", socket.sent.toString());
        assertFalse(rings.isShowing());
    }
}
