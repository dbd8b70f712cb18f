package cybemex.project.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.voice.config.VoiceRoomConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomWelcomeDecorActivityTest {

    private final String roomId = VoiceRoomConfig.getRoomId();

    @After
    public void tearDown() {
        VoiceRoomConfig.setRoomId(roomId);
    }

    private static RoomWelcomeDecorActivity open(TestApiServer api, String expectedUri) throws Exception {
        RoomWelcomeDecorActivity activity = Robolectric.buildActivity(RoomWelcomeDecorActivity.class).setup().get();
        assertEquals(expectedUri, api.next().uri);
        return activity;
    }

    @Test
    public void theRoomsWelcomeEffectsFillTheGridAndNoneShowsTheEmptyNote() throws Exception {
        // A room that an earlier test of this JVM entered would be named first.
        GlobalUserState.getGlobalState().setCurRoomId(null);
        VoiceRoomConfig.setRoomId("r7");
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"effect_txt\":\"Hi\",\"list\":["
                + "{\"effect_type\":\"a\",\"name\":\"Stars\",\"using\":true},{\"effect_type\":\"b\",\"name\":\"Rain\"}]}"))) {
            RoomWelcomeDecorActivity activity = open(api, "/room/effect/list?room_id=r7");
            assertTrue(TestApiServer.until(() -> activity.welcomeList.size() == 2));
            assertEquals(View.VISIBLE, activity.editButton.getVisibility());
            assertEquals(2, activity.cardList.getAdapter().getItemCount());
        }
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"list\":[]}"))) {
            RoomWelcomeDecorActivity empty = open(api, "/room/effect/list?room_id=r7");
            assertTrue(TestApiServer.until(() -> empty.noWelcomeView.getVisibility() == View.VISIBLE));
        }
    }
}
