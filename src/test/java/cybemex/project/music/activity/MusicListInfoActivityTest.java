package cybemex.project.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.transport.TransportHelper;

import cybemex.project.common.TestApiServer;
import cybemex.project.music.entity.MusicListInfo;
import cybemex.project.music.fragment.MusicListFragment;
import cybemex.project.voice.activity.VoiceRoomViewsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MusicListInfoActivityTest {

    @Test
    public void anOpenedPlaylistShowsItsNameCountAndSongsFromTheServer() throws Exception {
        TestApiServer server = TestApiServer.forRetrofit(call -> TestApiServer.ok("{\"count\":2,\"total\":2,\"offset\":0,\"docs\":["
                + "{\"song_id\":\"s1\",\"song_name\":\"Rain\",\"play_url\":\"https://cdn.invalid/rain.mp3\"},"
                + "{\"song_id\":\"s2\",\"song_name\":\"Snow\",\"play_url\":\"https://cdn.invalid/snow.mp3\"}]}"));
        try {
            MusicListInfo info = new MusicListInfo();
            info.setPlist_id(41);
            info.setName("Road trip");
            info.setCount(2);
            TransportHelper.putTransportable("MusicListInfoActivity", info);
            MusicListInfoActivity activity = Robolectric.buildActivity(MusicListInfoActivity.class).setup().get();
            assertEquals("Road trip", ((TextView) activity.findViewById(R.id.list_name)).getText().toString());
            assertEquals("2", ((TextView) activity.findViewById(R.id.list_count)).getText().toString());
            assertTrue(TestApiServer.until(() -> activity.getViewModel().songListLiveData.getValue() != null));
            assertEquals("Snow", activity.getViewModel().songListLiveData.getValue().get(1).getSong_name());
            assertEquals(View.VISIBLE, activity.downloadAllButton.getVisibility());
            TestApiServer.Call call = server.next();
            assertEquals("/song/opt/get_song_list {\"limit\":20,\"plist_id\":41,\"skip\":0}", call.uri + " " + call.body);
        } finally {
            server.close();
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aTouchOnASongsRowReachesTheRowWhichAsksForTheListsOtherSongs() throws Exception {
        TestApiServer server = TestApiServer.forRetrofit(call -> TestApiServer.ok(call.uri.startsWith("/song/opt/get_play_list")
                ? "{\"play_lists\":[{\"plist_id\":40,\"name\":\"Liked\",\"count\":0},{\"plist_id\":41,\"name\":\"Road trip\",\"count\":3}]}"
                : "{\"count\":3,\"total\":3,\"offset\":0,\"docs\":[{\"song_id\":\"s1\",\"song_name\":\"Rain\",\"play_url\":\"https://cdn.invalid/rain.mp3\"},"
                + "{\"song_id\":\"s2\",\"song_name\":\"Snow\",\"play_url\":\"https://cdn.invalid/snow.mp3\"}]}"));
        try {
            // the user's playlists; a touch on Road trip opens its page
            MusicActivity music = Robolectric.buildActivity(MusicActivity.class).setup().get();
            MusicListFragment lists = null;
            for (Fragment fragment : music.getSupportFragmentManager().getFragments()) {
                lists = fragment instanceof MusicListFragment ? (MusicListFragment) fragment : lists;
            }
            RecyclerView playlists = lists.getRecyclerView();
            assertTrue(TestApiServer.until(() -> VoiceRoomViewsTest.row(playlists, "Road trip") != null));
            VoiceRoomViewsTest.tap(VoiceRoomViewsTest.row(playlists, "Road trip"));
            Intent opened = Shadows.shadowOf(music).getNextStartedActivity();
            MusicListInfoActivity activity = Robolectric.buildActivity(MusicListInfoActivity.class, opened).setup().get();
            RecyclerView songs = activity.findViewById(R.id.list_music);
            assertTrue(TestApiServer.until(() -> songs.getChildCount() == 2));
            // each song is a row as wide as the list, the second whole in it; a touch at its middle reaches the row,
            // which asks the server for the list's songs, two of its three being here
            View snow = songs.getChildAt(1);
            assertTrue(snow.getWidth() == songs.getWidth() && snow.getBottom() <= songs.getHeight());
            server.calls.clear();
            VoiceRoomViewsTest.tap(snow);
            assertTrue(server.next("/song/opt/get_song_list").body.contains("\"plist_id\":41"));
        } finally {
            server.close();
        }
    }
}
