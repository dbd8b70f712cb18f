package cybemex.project.music.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.nornedex.GlobalUserState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cybemex.project.common.TestApiServer;
import cybemex.project.music.activity.MusicListAddActivity;
import cybemex.project.music.daoentity.MusicInfo;
import cybemex.project.music.entity.MusicListInfo;

@RunWith(RobolectricTestRunner.class)
public class MusicAddListFragmentTest {

    /** A song's "add to list": the user's playlists are offered and the tapped one gets the song. */
    @Test
    public void aSongIsAddedToThePickedPlaylist() throws Exception {
        String user = GlobalUserState.getGlobalState().getUserId();
        GlobalUserState.getGlobalState().setUserId("u1");
        com.quavonor.MainActivity.runStartup(RuntimeEnvironment.getApplication());
        TestApiServer server = TestApiServer.forRetrofit(call -> TestApiServer.ok(call.uri.startsWith("/song/opt/add_to_play_list")
                ? "{\"success\":true,\"count\":2}"
                : "{\"play_lists\":[{\"plist_id\":41,\"name\":\"Road trip\",\"count\":3},{\"plist_id\":42,\"name\":\"Chill\",\"count\":1}]}"));
        ActivityController<MusicListAddActivity> screen = null;
        try {
            MusicInfo song = new MusicInfo();
            song.setId("77");
            song.song_id = "s77";
            song.song_name = "Rain";
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            MusicListAddActivity.start(host, song);
            screen = Robolectric.buildActivity(MusicListAddActivity.class, shadowOf(host).getNextStartedActivity()).setup();
            MusicAddListFragment lists = (MusicAddListFragment) screen.get().getSupportFragmentManager().findFragmentByTag("MusicListAddActivity");
            assertTrue(TestApiServer.until(() -> chill(lists) >= 0));
            server.calls.clear();

            int row = chill(lists);
            lists.getListAdapter().getOnItemClickListener().onClick(lists.getListAdapter(), screen.get().getWindow().getDecorView(), row);
            TestApiServer.Call call = server.next();
            assertEquals("/song/opt/add_to_play_list", call.uri);
            assertTrue(call.body, call.body.contains("\"plist_id\":42") && call.body.contains("s77"));
            assertTrue(TestApiServer.until(() -> lists.getListAdapter().getItems().get(row).getAddedNum() == 1));
            MusicListInfo chill = lists.getListAdapter().getItems().get(row);
            assertEquals("Chill 2", chill.getName() + " " + chill.getCount());
        } finally {
            if (screen != null) {
                screen.destroy();
            }
            server.close();
            GlobalUserState.getGlobalState().setUserId(user);
        }
    }

    private static int chill(MusicAddListFragment lists) {
        for (int i = 0; i < lists.getListAdapter().getItemCount(); i++) {
            if (lists.getListAdapter().getItems().get(i).getPlist_id() == 42) {
                return i;
            }
        }
        return -1;
    }
}
