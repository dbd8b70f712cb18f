package cybemex.project.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoiceRoomBackGroundActivityTest {

    private static VoiceRoomBackGroundActivity open() {
        GlobalUserState.getGlobalState().setUserIcon("https://cdn.invalid/me.png");
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceRoomBackGroundActivity.Companion.Launch(room, "r5", "audio");
        Intent intent = shadowOf(room).getNextStartedActivity();
        return Robolectric.buildActivity(VoiceRoomBackGroundActivity.class, intent).setup().get();
    }

    @Test
    public void theRoomsBackgroundsFillTheGridsWithTheCurrentOneSelected() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"max_image\":3,"
                + "\"current\":{\"type\":\"custom\",\"image_id\":\"c2\",\"url\":\"https://cdn.invalid/c2.png\"},"
                + "\"images\":[{\"image_id\":\"c1\",\"url\":\"https://cdn.invalid/c1.png\"},{\"image_id\":\"c2\",\"url\":\"https://cdn.invalid/c2.png\"}],"
                + "\"default_bg\":[\"https://cdn.invalid/d1.png\"]}"))) {
            VoiceRoomBackGroundActivity activity = open();
            GridView custom = activity.findViewById(R.id.custom_bg_gridview);
            GridView system = activity.findViewById(R.id.backgroud_gridview);
            assertTrue(TestApiServer.until(() -> custom.getAdapter() != null));
            TestApiServer.Call call = api.next();
            assertEquals("/room/background {\"room_id\":\"r5\"}", call.uri + " " + call.body);
            assertEquals(3, custom.getAdapter().getCount());
            assertTrue(activity.mCustomAdapter.getItem(1).getSelected());
            assertTrue(activity.mCustomAdapter.getItem(2).isAddPlaceHolder());
            assertEquals(1, system.getAdapter().getCount());
        }
    }

    @Test
    public void aFailedLoadClosesTheScreen() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> "{\"code\":5001,\"message\":\"no room\"}")) {
            VoiceRoomBackGroundActivity activity = open();
            assertTrue(TestApiServer.until(activity::isFinishing));
        }
    }
}
