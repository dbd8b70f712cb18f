package cybemex.project.hig.sud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.widget.TextView;

import com.R;
import com.badlogic.gdx.SkinHelper;
import com.garteria.RxToolKit;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.common.exhibition.gift.giftboard.GiftBoardEvent;
import cybemex.project.common.TestRooms;
import cybemex.project.voice.event.VoiceEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SudPracticeActivityTest {

    @Test
    public void anEnteredPracticeRoomOpensAndARoomExitClosesIt() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer(TestRooms.entry("sud_train", "p3", "{\"player_count\":6}", TestRooms.USER_ON_SEAT_1));
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<SudPracticeActivity> controller = TestRooms.open(TestRooms.enter("", "sud_train", "p3"));
            SudPracticeActivity activity = controller.get();
            ShadowLooper.idleMainLooper();
            assertFalse(activity.isFinishing());
            assertEquals("sud_train", GlobalUserState.getGlobalState().getCurGameType());
            // the room's title stands whole in the first screen
            TextView title = activity.findViewById(R.id.ltv_room_title);
            Rect seen = new Rect();
            assertTrue(TestApiServer.until(() -> "Room p3".contentEquals(title.getText())));
            assertTrue(title.getGlobalVisibleRect(seen) && title.getHeight() > 0 && seen.height() == title.getHeight());

            // The room exit event, as EventBus hands it to the screen (other screens of earlier tests may still listen).
            activity.onEvent(new VoiceEvent.VoiceRoomExitEvent());
            ShadowLooper.idleMainLooper();
            assertTrue(activity.isFinishing());
            controller.pause().stop().destroy();
        } finally {
            GlobalUserState.getGlobalState().setCurGameType("");
            GlobalUserState.getGlobalState().setUserId(null);
        }
    }

    /** A gift for a seat that is empty by now still reaches the gift board, through its receiver's id. */
    @Test
    public void aGiftForAnEmptySeatReachesTheGiftBoardThroughItsReceiversId() throws Exception {
        List<GiftBoardEvent> boards = new CopyOnWriteArrayList<>();
        RxToolKit.RxBuilder<GiftBoardEvent> builder = RxToolKit.forName(GiftBoardEvent.class, "SudPracticeActivityTest");
        builder.action = boards::add;
        builder.subscribe();
        String users = "{\"1\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":1},\"2\":{\"id\":\"u2\",\"name\":\"Ann\",\"position\":2}}";
        try (TestRoomSocketServer room = new TestRoomSocketServer(TestRooms.entry("sud_train", "p4", "{\"player_count\":6}", users));
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<SudPracticeActivity> controller = TestRooms.open(TestRooms.enter("", "sud_train", "p4"));
            TextView title = controller.get().findViewById(R.id.ltv_room_title);
            assertTrue(TestApiServer.until(() -> "Room p4".contentEquals(title.getText())));
            // Ann's rose for seat 7, empty now, names its receiver Bob by id.
            room.push("chat", new JSONObject().put("position", 2).put("message", "sent a rose").put("gift", new JSONObject()
                    .put("from", 2).put("to", 7).put("target_id", "u1").put("type", "rose").put("name", "Rose").put("send_count", 1)));
            assertTrue(TestApiServer.until(() -> !boards.isEmpty()));
            assertEquals("u1", boards.get(0).toMember.userId);
            controller.pause().stop().destroy();
        } finally {
            RxToolKit.removeByTag("SudPracticeActivityTest");
            GlobalUserState.getGlobalState().setCurGameType("");
            GlobalUserState.getGlobalState().setUserId(null);
        }
    }

    @Test
    public void aPetsEntryWithoutAChatStillPutsOnItsSkins() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer(TestRooms.entry("sud_train", "p3", "{\"player_count\":6}", TestRooms.USER_ON_SEAT_1));
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<SudPracticeActivity> controller = TestRooms.open(TestRooms.enter("", "sud_train", "p3"));
            room.push("pet_enter_gift", new JSONObject().put("noGuestPet", true)
                    .put("pet", new JSONObject().put("_id", "p1").put("skinMap", new JSONObject().put("hat", "red_hat"))));
            assertTrue(TestApiServer.until(() -> SkinHelper.INSTANCE.getCurrentSkinMap().containsKey("p1")));
            controller.pause().stop().destroy();
        } finally {
            GlobalUserState.getGlobalState().setCurGameType("");
            GlobalUserState.getGlobalState().setUserId(null);
        }
    }
}
