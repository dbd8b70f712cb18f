package cybemex.werewolf.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.service.WereWolfModuleServicesHelper;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.online.RecordingSocketContext;
import cybemex.werewolf.WereWolfGameActivity;

@RunWith(RobolectricTestRunner.class)
public class WereWolfPrepareButtonTest {

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().clearContexts();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    public void aSeatedPlayerWhoHasNotPreparedSeesThePrepareTipUntilItsTimeRunsOut() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            TestRooms.openGlEs2();
            com.quavonor.MainActivity.runStartup(MainApplication.instance);
            GlobalUserState.getGlobalState().setUserId("u2");
            // u1 is the master; u2 sits in seat 2 and has 10 seconds left to get ready
            EnterRoomResult result = GsonParser.getGson().fromJson("{\"position\":2,\"game_background\":\"classic\",\"room\":{\"room_id\":\"w3\",\"type\":\"simple\",\"password\":\"\","
                    + "\"users\":{\"1\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":1,\"is_master\":true,\"enter_time\":\"1000\"},"
                    + "\"2\":{\"id\":\"u2\",\"name\":\"Al\",\"position\":2,\"enter_time\":\"2000\",\"prepared_expire\":10000,\"curr_time\":0}},\"observers\":{},\"locked_positions\":[],"
                    + "\"config\":{\"type\":\"simple\",\"room_info\":{\"player_count\":6,\"owner_id\":\"u0\",\"right\":{\"detail\":{}}}}},\"media_server\":{\"room_id\":\"mw3\"}}", EnterRoomResult.class);
            MainApplication.instance.getRoomSocketEngine().contexts.put("t", new RecordingSocketContext());
            MainApplication.instance.getRoomSocketEngine().currentToken = "t";
            RoomLaunchActivity launch = Robolectric.buildActivity(RoomLaunchActivity.class).get();
            WereWolfModuleServicesHelper.getWereWolfCommonService().enterWereWolfRoom(launch, "simple", "", "home", result, "t");
            WereWolfGameActivity game = Robolectric.buildActivity(WereWolfGameActivity.class,
                    shadowOf(launch).getNextStartedActivity()).setup().get();
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

            WerewolfTipsView tips = game.findViewById(com.calmelix.R.id.tips_view);
            assertEquals(View.VISIBLE, tips.getVisibility());
            assertEquals(MessageUtils.getString(com.R.string.hint_prepare_button), tips.tipsText.getText().toString());
            ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
            assertEquals(View.GONE, tips.getVisibility());
        }
    }
}
