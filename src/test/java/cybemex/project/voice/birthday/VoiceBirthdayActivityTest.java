package cybemex.project.voice.birthday;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.voice.config.VoiceRoomConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VoiceBirthdayActivityTest {

    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> TestApiServer.ok("{\"tip\":{\"zh_Hans\":\"Happy day\"},"
                + "\"all_end_reward\":{\"tip\":{\"zh_Hans\":\"Open them all\"},\"rewards\":[{\"text\":{\"zh_Hans\":\"Crown\"},\"img\":\"\"}]},"
                + "\"cakes\":[{\"type\":\"berry\",\"name\":{\"zh_Hans\":\"Berry cake\"},\"rewards\":[]}]}"));
        VoiceRoomConfig.setRoomId("r7");
    }

    @After
    public void tearDown() {
        VoiceRoomConfig.clearConfig();
        server.close();
    }

    @Test
    public void theRoomsCakesAndFinalRewardAreShown() throws Exception {
        VoiceBirthdayActivity activity = Robolectric.buildActivity(VoiceBirthdayActivity.class).setup().get();
        TextView top = activity.findViewById(R.id.ltv_birthday_top);
        for (int i = 0; i < 250 && top.getText().length() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("/room/cake/list?room_id=r7", server.next().uri);
        assertEquals("Happy day", top.getText().toString());
        assertEquals("Crown", ((TextView) activity.findViewById(R.id.ltv_birthday_bottom_name)).getText().toString());
        assertEquals(2, activity.banner.getRealCount());
        // the banner also turns itself 3 s (looper clock) after the cakes land, which the wait above may reach: held, so
        // the tap's turn alone is seen
        activity.banner.stop();
        int shown = activity.currentPage;
        // the right arrow turns the cakes to the next one, from the last back to the first
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(activity.findViewById(R.id.liv_item_right));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals((shown + 1) % 2, activity.currentPage);
    }
}
