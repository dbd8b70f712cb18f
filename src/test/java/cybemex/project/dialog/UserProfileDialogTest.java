package cybemex.project.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norvenex.transport.Constant;

import cybemex.project.common.TestRooms;
import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.medal.MedalListInfoDialog;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.common.view.FlowLayout;
import cybemex.project.fmroom.FMOnLineActivityTest;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.voice.activity.VoiceRoomViewsTest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UserProfileDialogTest {

    private static UserProfileCBean seat(boolean selfIsMaster, boolean inRoom) {
        return new UserProfileCBean(2, false, true, false, false, selfIsMaster, false, false, false,
                false, false, false, false, false, false, false, false, false, inRoom);
    }

    @Test
    public void theCardShowsTheUserAndGivesTheMasterTheSeatActions() throws Exception {
        GlobalUserState.getGlobalState().setToken("tok");
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(
                "{\"id\":\"u7\",\"uid\":123,\"name\":\"Bea\",\"popular\":5,\"game\":{\"level\":3}}"))) {
            Activity room = Robolectric.buildActivity(Activity.class).setup().get();
            UserProfileDialog card = new UserProfileDialog(room, "u7", seat(true, true), null);
            card.show();
            TextView name = card.findViewById(R.id.tv_name);
            TestApiServer.until(() -> "Bea".contentEquals(name.getText()));

            TestApiServer.Call call = api.calls.stream().filter(c -> c.uri.equals("/user/info")).findFirst().get();
            JSONObject sent = new JSONObject(call.body);
            assertEquals("u7", sent.getString("user_id"));
            assertTrue(sent.getBoolean("room_status"));
            assertEquals("Bea", name.getText().toString());
            assertEquals(View.VISIBLE, card.findViewById(R.id.button_view).getVisibility());

            UserProfileDialog visitor = new UserProfileDialog(room, "u7", seat(false, true), null);
            assertEquals(View.GONE, visitor.findViewById(R.id.button_view).getVisibility());
        }
    }

    /**
     * The server's medal manifest (Hero and Star, each a frame under /m/ of its API server), this
     * answer to /user/info, else the room's answers.
     */
    public static String medals(TestApiServer.Call call, TestRoomSocketServer room, String user) {
        if (call.uri.startsWith("/animate_role/res/android")) {
            String medal = "{\"type\":\"%s\",\"show_text\":{\"zh_tw\":\"%1$s\",\"zh_cn\":\"%1$s\"},\"show_desc\":{\"zh_tw\":\"The %1$s medal\",\"zh_cn\":\"The %1$s medal\"},"
                    + "\"animate\":{\"width\":180,\"height\":70,\"repeatFrames\":[{\"remote\":\"%2$s/m/%1$s.gif\"}]}}";
            return TestApiServer.ok("{\"rev\":3,\"list\":[" + String.format(medal, "Hero", Constant.baseUrl) + "," + String.format(medal, "Star", Constant.baseUrl) + "]}");
        }
        if (call.uri.startsWith("/m/")) {
            return VoiceRoomViewsTest.PICTURE;
        }
        return call.uri.startsWith("/user/info") ? TestApiServer.ok(user) : room.api(call);
    }

    /** A user whose titles name the manifest's two medals and one that it lacks. */
    public static final String MEDALLED = "{\"id\":\"u4\",\"uid\":104,\"name\":\"Sam\",\"game\":{\"level\":3},"
            + "\"role\":{\"titles\":[{\"type\":\"Hero\",\"text\":\"Hero\"},{\"type\":\"Ghost\",\"text\":\"Ghost\"},{\"type\":\"Star\",\"text\":\"Star\"}]}}";

    /**
     * The medals that the card's row draws, once both stand with a size (frames come as time
     * passes); a touch on the first opens the medal list, whose two rows are laid out.
     */
    public static void twoMedalsDrawnAndListed(FlowLayout row, FragmentActivity room) throws Exception {
        ViewGroup medals = ((FlowLayout.FlowLayoutScroll) row.getChildAt(0)).getFlowLayoutInner();
        assertTrue(TestApiServer.until(() -> {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            return medals.getChildCount() == 2 && medals.getChildAt(1).getWidth() > 0 && medals.getChildAt(1).getHeight() > 0
                    && medals.getChildAt(0).isShown() && medals.getChildAt(0).getWidth() > 0;
        }));
        VoiceRoomViewsTest.tap(medals.getChildAt(0));
        MedalListInfoDialog list = (MedalListInfoDialog) room.getSupportFragmentManager().findFragmentByTag("medal_list");
        RecyclerView rows = list.getMedalRecyclerView();
        assertTrue(TestApiServer.until(() -> {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            return rows.getChildCount() == 2 && rows.getChildAt(1).getHeight() > 0 && rows.getChildAt(1).getTop() >= rows.getChildAt(0).getBottom();
        }));
        list.dismiss();
    }

    /**
     * The FM room's master touches a seated user: the card draws the two medals of the user's
     * titles that the manifest holds, skips the one it lacks and asks for the manifest again; a
     * touch on a medal lists both.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSeatedUsersCardDrawsTheirMedalsAndATouchListsThem() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(call -> medals(call, room, MEDALLED))) {
            // the launcher asks for the effects' manifests as it starts, the medals' among them
            ActivityController<com.quavonor.MainActivity> launcher = TestRooms.launcher();
            assertTrue(TestApiServer.until(() -> EffectsMainFestManager.FindMedalEffectManiFestItem("Star") != null));
            launcher.pause().stop();
            ShadowChoreographer.setPaused(false);
            ActivityController<FMRoomActivity> screen = FMRoomActivityTest.enter(room, FMRoomActivityTest.entry(0,
                    FMOnLineActivityTest.MASTER_GUEST_SITTER_LISTENERS, "{\"state\":2048,\"detail\":{\"screens\":1}}"));
            VoiceRoomViewsTest.tap(screen.get().findViewById(R.id.item_audience_10).findViewById(R.id.iv_guest_head));
            UserProfileDialog card = (UserProfileDialog) ShadowDialog.getLatestDialog();
            assertTrue(api.next("/user/info") != null);
            twoMedalsDrawnAndListed(card.findViewById(R.id.flow_layout), screen.get());
            assertTrue(api.next("/animate_role/res/android") != null);
            card.dismiss();
            screen.pause().stop().destroy();
            launcher.destroy();
        }
    }
}
