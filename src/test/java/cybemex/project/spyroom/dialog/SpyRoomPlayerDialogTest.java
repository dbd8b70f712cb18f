package cybemex.project.spyroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.spyroom.SpyRoomActivity;

/** The spy room's master opens a player's card from the player's seat and kicks the player out. */
@RunWith(RobolectricTestRunner.class)
public class SpyRoomPlayerDialogTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();
    private TestApiServer api;
    private ActivityController<SpyRoomActivity> screen;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/user/info")
                ? "{\"id\":\"u2\",\"name\":\"Cid\",\"uid\":77,\"sex\":1,\"is_friend\":false,\"game\":{\"level\":3}}" : "{}"));
        screen = SpyRoomLeaveDialogTest.enterAsMaster(socket);
        socket.sent.clear();
    }

    @After
    public void tearDown() {
        // the room screen stays registered on EventBus until it is destroyed
        screen.pause().stop().destroy();
        MainApplication.instance.getRoomSocketEngine().contexts.remove("spy-token");
        api.close();
    }

    @Test
    public void theMasterKicksAPlayerOutFromTheCard() throws Exception {
        SpyRoomActivity activity = screen.get();
        activity.findViewById(R.id.spy_player_1).findViewById(R.id.iv_spy_room_player_head).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(card), card instanceof SpyRoomPlayerDialog);
        View kick = card.findViewById(R.id.btn_spy_room_kick_out1);
        // the card's buttons act once the player's profile has come
        assertTrue(TestApiServer.until(kick::hasOnClickListeners));
        assertEquals(View.VISIBLE, kick.getVisibility());

        kick.performClick();
        assertEquals("[kick_out {\"uid\":\"u2\"}]", socket.sent.toString());
        assertFalse(card.isShowing());
    }
}
