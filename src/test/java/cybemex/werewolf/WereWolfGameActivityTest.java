package cybemex.werewolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.common.utils.MessageUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WereWolfGameActivityTest {

    @Test
    public void anEnteredWerewolfRoomOpensUnderItsRoomNumberAndAsksForTheBackgroundOnceMoreWhenItsPricesAndBackgroundsFail() throws Exception {
        String failed = "{\"code\":404,\"message\":\"not found\"}";
        try (TestRoomSocketServer room = new TestRoomSocketServer(TestRooms.entry("simple", "w2",
                "{\"player_count\":6,\"background\":{\"type\":\"night\"}}", TestRooms.USER_ON_SEAT_1));
             TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/card/list") || call.uri.startsWith("/wolf/background")
                     ? failed : room.api(call))) {
            Intent screen = TestRooms.enter("", "simple", "w2");
            assertEquals(WereWolfGameActivity.class.getName(), screen.getComponent().getClassName());
            ActivityController<WereWolfGameActivity> opened = TestRooms.open(screen);
            WereWolfGameActivity game = opened.get();
            TextView roomId = game.findViewById(com.calmelix.R.id.id_werewolf_room_id);
            assertEquals(MessageUtils.getString(com.R.string.str_room_number_tag, "w2"), roomId.getText().toString());
            assertTrue(TestApiServer.until(() -> api.calls.stream().filter(call -> call.uri.startsWith("/wolf/background")).count() == 2
                    && api.calls.stream().anyMatch(call -> call.uri.startsWith("/card/list"))));
            // The failed answers come back and are applied, and no further background request follows.
            Thread.sleep(500);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            List<String> backgrounds = api.calls.stream().filter(call -> call.uri.startsWith("/wolf/background")).map(call -> call.uri).collect(Collectors.toList());
            assertEquals(2, backgrounds.size());
            assertTrue(backgrounds.toString(), backgrounds.stream().allMatch(uri -> uri.contains("room_id=w2")));
            assertFalse(game.isFinishing());
            opened.pause().stop().destroy();
        } finally {
            GlobalUserState.getGlobalState().setUserId(null);
        }
    }
}
