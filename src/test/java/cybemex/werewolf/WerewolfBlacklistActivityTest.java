package cybemex.werewolf;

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
public class WerewolfBlacklistActivityTest {

    @Test
    public void blockedUsersArePagedInAndSearchedByNameOrId() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(
                "{\"blockUserLength\":3,\"blockUserList\":[{\"id\":\"a\",\"uid\":51234,\"name\":\"Wolfie\"},{\"id\":\"b\",\"uid\":777,\"name\":\"Moon\"}]}"))) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WerewolfBlacklistActivity.class)
                    .putExtra("ROOM_ID", "r4").putExtra("ROOM_MASTER", true);
            WerewolfBlacklistActivity activity = Robolectric.buildActivity(WerewolfBlacklistActivity.class, intent).setup().get();

            assertTrue(TestApiServer.until(() -> activity.allItems.size() == 4));
            assertEquals("/room/block/getblockinfo?room_id=r4&page=1&page_size=50", api.next().uri);
            assertEquals("/room/block/getblockinfo?room_id=r4&page=2&page_size=50", api.next().uri);
            assertEquals(4, activity.adapter.blacklist.size());

            activity.searchEdit.setText("12");
            assertEquals(2, activity.adapter.blacklist.size());
            assertEquals(View.VISIBLE, activity.clearView.getVisibility());
            activity.searchEdit.setText("Moon");
            assertEquals("b", ((cybemex.project.voice.model.VoiceBlackListMode) activity.adapter.blacklist.get(0)).id);
            activity.searchEdit.setText("nobody");
            assertEquals(0, activity.adapter.blacklist.size());
            assertEquals(View.VISIBLE, activity.noResultTip.getVisibility());
            activity.searchEdit.setText("");
            assertEquals(4, activity.adapter.blacklist.size());
            assertEquals(View.GONE, activity.noResultTip.getVisibility());
        }
    }
}
