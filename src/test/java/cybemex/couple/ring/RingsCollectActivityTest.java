package cybemex.couple.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cybemex.project.common.TestApiServer;

@RunWith(RobolectricTestRunner.class)
public class RingsCollectActivityTest {

    @Test
    public void ringAlbumsAndLevelPagesOpenWithTheRewardStateOfTheFirstAlbum() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/couple/home/getAlbums")
                ? TestApiServer.ok("{\"albums\":[{\"id\":\"a1\",\"name\":\"Spring\",\"status\":1,\"aims\":[{}],\"prize\":[]},"
                        + "{\"id\":\"a2\",\"name\":\"Summer\",\"status\":0,\"aims\":[{},{}]}]}")
                : TestApiServer.ok("{\"ring_info\":[{\"lvl_val\":2,\"happy_val\":30,\"g_info\":[{\"gift_type\":\"ring_gold\",\"lvl_val\":3,\"limit_val\":50}]}]}"))) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingsCollectActivity.class)
                    .putExtra("COUPLE_ID", "c1").putExtra("COUPLE_SELF", true);
            RingsCollectActivity rings = Robolectric.buildActivity(RingsCollectActivity.class, intent).setup().get();

            assertTrue(TestApiServer.until(() -> rings.pager.getAdapter() != null));
            assertEquals(3, rings.pager.getAdapter().getItemCount());
            assertEquals(3, rings.collections.size());
            assertEquals(View.VISIBLE, rings.rewardButton.getVisibility());
            assertEquals(rings.getString(com.R.string.str_bounty_receive), rings.rewardButton.getText().toString());
            assertTrue(rings.rewardButton.isClickable());
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(c -> c.method.equals("GET") && c.uri.equals("/couple/ring_lvl/get?cp_id=c1"))));
        }
    }
}
