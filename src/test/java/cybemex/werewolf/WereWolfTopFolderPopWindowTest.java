package cybemex.werewolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calmelix.R;
import com.garteria.RxToolKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.event.ServerEvent;

@RunWith(RobolectricTestRunner.class)
public class WereWolfTopFolderPopWindowTest {

    private static int iconOf(WereWolfTopFolderPopWindow folder) {
        return shadowOf(folder.wifiIcon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theAudioLinkIconFollowsTheVoiceSocketAndTheRankIconOpensTheRoomRanking() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            WereWolfRoomContext context = WereWolfRoomContextTest.enter(activity);
            WereWolfTopFolderPopWindow folder = new WereWolfTopFolderPopWindow(context);
            ShadowLooper.idleMainLooper();
            assertEquals(R.mipmap.ico_werewolf_wifi_disconnect, iconOf(folder));

            RxToolKit.post(new ServerEvent.AudioServerEvent(1));
            ShadowLooper.idleMainLooper();
            assertEquals(R.mipmap.ico_werewolf_wifi_connect, iconOf(folder));
            RxToolKit.post(new ServerEvent.AudioServerEvent(0));
            ShadowLooper.idleMainLooper();
            assertEquals(R.mipmap.ico_werewolf_wifi_disconnect, iconOf(folder));

            folder.getContentView().findViewById(R.id.id_werewolf_rank).performClick();
            Intent rank = shadowOf(activity).getNextStartedActivity();
            assertTrue(rank.getStringExtra("LOAD_URL").endsWith("/rank_room_wolf?room_id=r9"));
            context.destroy();
        }
    }
}
