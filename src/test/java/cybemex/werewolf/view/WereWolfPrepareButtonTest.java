package cybemex.werewolf.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.werewolf.WereWolfGameActivity;

@RunWith(RobolectricTestRunner.class)
public class WereWolfPrepareButtonTest {

    @After
    public void tearDown() {
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    public void aSeatedPlayerWhoHasNotPreparedSeesThePrepareTipUntilItsTimeRunsOut() throws Exception {
        // u0 is the master; u1 sits in seat 2 and has 10 seconds left to get ready
        try (TestRoomSocketServer room = new TestRoomSocketServer("{\"position\":2,\"game_background\":\"classic\",\"room\":{\"room_id\":\"w3\",\"type\":\"simple\",\"password\":\"\","
                + "\"users\":{\"1\":{\"id\":\"u0\",\"name\":\"Bob\",\"position\":1,\"is_master\":true,\"enter_time\":\"1000\"},"
                + "\"2\":{\"id\":\"u1\",\"name\":\"Al\",\"position\":2,\"enter_time\":\"2000\",\"prepared_expire\":10000,\"curr_time\":0}},\"observers\":{},\"locked_positions\":[],"
                + "\"config\":{\"type\":\"simple\",\"room_info\":{\"player_count\":6,\"owner_id\":\"u0\",\"right\":{\"detail\":{}}}}},\"media_server\":{\"room_id\":\"mw3\"}}");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<WereWolfGameActivity> opened = TestRooms.open(TestRooms.enter("", "simple", "w3"));
            WereWolfGameActivity game = opened.get();
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

            WerewolfTipsView tips = game.findViewById(com.calmelix.R.id.tips_view);
            assertEquals(View.VISIBLE, tips.getVisibility());
            assertEquals(MessageUtils.getString(com.R.string.hint_prepare_button), tips.tipsText.getText().toString());
            ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
            assertEquals(View.GONE, tips.getVisibility());
            opened.pause().stop().destroy();
        }
    }
}
