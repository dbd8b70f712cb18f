package cybemex.project.fmroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;


import androidx.recyclerview.widget.RecyclerView;

import com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.fmroom.FMOnLineActivity;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.voice.activity.VoiceRoomViewsTest;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FMBlackDialogTest {

    /** The kick button of this member's row in the room's member list; the dialog that it opens. */
    private static FMBlackDialog kick(FMOnLineActivity online, String userId) {
        RecyclerView list = online.findViewById(R.id.list_online_users);
        int row = 0;
        while (!userId.equals(online.getDisplayedUsers().get(row).id)) {
            row++;
        }
        // the user scrolls the list to the member
        list.scrollToPosition(row);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        VoiceRoomViewsTest.tap(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btn_kick_out));
        return (FMBlackDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void masterKicksAUserOutOrBlocksThemWhenTicked() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            // The master opens the member list from the title bar's member count.
            ActivityController<FMRoomActivity> screen = FMRoomActivityTest.enter(room, FMRoomActivityTest.entry(0,
                    "{\"0\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":0,\"is_master\":true},\"1\":{\"id\":\"u2\",\"name\":\"Ann\",\"position\":1},"
                            + "\"2\":{\"id\":\"u3\",\"name\":\"Cid\",\"position\":2}}", "{\"state\":2048,\"detail\":{\"screens\":1}}"));
            tap(screen.get().findViewById(R.id.title_bg));
            FMOnLineActivity online = TestRooms.<FMOnLineActivity>open(shadowOf(screen.get()).getNextStartedActivity()).get();

            FMBlackDialog kick = kick(online, "u2");
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(call -> call.uri.equals("/user/info") && call.body.contains("\"u2\""))));
            kick.findViewById(R.id.btn_sure).performClick();
            assertFalse(kick.isShowing());
            assertEquals("{\"uid\":\"u2\"}", room.sent("kick_out").toString());

            FMBlackDialog block = kick(online, "u3");
            block.findViewById(R.id.add_black).performClick();
            block.findViewById(R.id.btn_sure).performClick();
            assertTrue(TestApiServer.until(() -> kicks(room).size() == 2));
            assertTrue(kicks(room).get(1), kicks(room).get(1).contains("{\"uid\":\"u3\",\"block\":1}"));
            screen.pause().stop().destroy();
        }
    }

    /** The kicks that the room server received, their quotes unescaped. */
    private static List<String> kicks(TestRoomSocketServer room) {
        return room.frames.stream().filter(frame -> frame.contains("kick_out")).map(frame -> frame.replace("\\\"", "\"")).collect(Collectors.toList());
    }
}
