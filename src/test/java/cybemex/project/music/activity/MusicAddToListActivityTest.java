package cybemex.project.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garteria.transport.TransportHelper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.music.daoentity.MusicInfo;
import cybemex.project.music.entity.MusicListInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicAddToListActivityTest {

    @Test
    public void theUsersPlaylistsAreOfferedAndPickingOneOpensItWithTheChosenSongs() throws Exception {
        TestApiServer server = TestApiServer.forRetrofit(call -> TestApiServer.ok("{\"play_lists\":["
                + "{\"plist_id\":41,\"name\":\"Road trip\",\"count\":3},{\"plist_id\":42,\"name\":\"Chill\",\"count\":1}]}"));
        try {
            MusicInfo song = new MusicInfo();
            song.song_name = "Rain";
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            List<MusicInfo> chosen = Collections.singletonList(song);
            MusicAddToListActivity.start(host, 41, chosen);
            Intent intent = shadowOf(host).getNextStartedActivity();
            MusicAddToListActivity activity = Robolectric.buildActivity(MusicAddToListActivity.class, intent).setup().get();
            assertTrue(TestApiServer.until(() -> activity.getMusicListAdapter().getItemCount() >= 2));
            int last = activity.getMusicListAdapter().getItemCount() - 1;
            assertEquals("Chill", activity.getMusicListAdapter().getItems().get(last).getName());

            activity.getMusicListAdapter().getOnItemClickListener().onClick(activity.getMusicListAdapter(), activity.getWindow().getDecorView(), last);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(MusicAddListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(41, IntentDataHelper.getFromMusicListId(next));
            assertEquals("Road trip", IntentDataHelper.getFromMusicListName(next));
            assertEquals("Chill", ((MusicListInfo) TransportHelper.getTransport("MusicAddListActivity")).getName());
            assertSame(chosen, TransportHelper.getTransport("ADDED_MUSIC"));
        } finally {
            server.close();
        }
    }
}
