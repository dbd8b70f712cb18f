package cybemex.werewolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.nornedex.GlobalUserState;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.engine.RoomSocketEngine;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.service.WereWolfModuleServicesHelper;
import cybemex.project.common.utils.MessageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WereWolfGameActivityTest {

    @Test
    public void anEnteredWerewolfRoomOpensTheGameUnderItsRoomNumber() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            EnterRoomResult result = TestRooms.entered("simple", "w2", "{\"player_count\":6,\"background\":{\"type\":\"night\"}}");
            // The app's start-up: the effect manifests, the werewolf one among them.
            com.quavonor.MainActivity.runStartup(RuntimeEnvironment.getApplication());
            // The room socket that the entry opened, under the entry's key.
            RoomSocketEngine engine = MainApplication.instance.getRoomSocketEngine();
            engine.putContext("t", TestRooms.socket("simple"));
            engine.currentToken = "t";
            RoomLaunchActivity launch = Robolectric.buildActivity(RoomLaunchActivity.class).get();
            // As the room entry does for any other game type: the werewolf module's service opens the room.
            WereWolfModuleServicesHelper.getWereWolfCommonService().enterWereWolfRoom(launch, "simple", "", "home", result, "t");
            WereWolfGameActivity game = Robolectric.buildActivity(WereWolfGameActivity.class,
                    shadowOf(launch).getNextStartedActivity()).setup().get();
            ShadowLooper.idleMainLooper();
            assertFalse(game.isFinishing());
            TextView roomId = game.findViewById(com.calmelix.R.id.id_werewolf_room_id);
            assertEquals(MessageUtils.getString(com.R.string.str_room_number_tag, "w2"), roomId.getText().toString());
        } finally {
            MainApplication.instance.getRoomSocketEngine().clearContexts();
            GlobalUserState.getGlobalState().setUserId(null);
        }
    }
}
