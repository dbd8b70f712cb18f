package cybemex.project.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.nornedex.GlobalUserState;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.room.database.SongDataBase;
import cybemex.project.common.room.entity.SongEntity;
import cybemex.project.common.room.entity.SongSheetStateEntity;
import cybemex.project.music.fragment.MusicListFragment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {

    @Test
    public void theSongListTabShowsTheUsersPlaylistsFromTheServer() throws Exception {
        TestApiServer server = TestApiServer.forRetrofit(call -> TestApiServer.ok("{\"play_lists\":["
                + "{\"plist_id\":41,\"name\":\"Road trip\",\"count\":3},{\"plist_id\":42,\"name\":\"Chill\",\"count\":1}]}"));
        try {
            MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
            MusicListFragment songLists = null;
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MusicListFragment) {
                    songLists = (MusicListFragment) fragment;
                }
            }
            MusicListFragment tab = songLists;
            assertTrue(TestApiServer.until(() -> tab.getListAdapter().getItemCount() >= 2));
            assertEquals("Chill", tab.getListAdapter().getItems().get(tab.getListAdapter().getItemCount() - 1).getName());
            assertEquals("GET /song/opt/get_play_list", server.next().method + " /song/opt/get_play_list");
        } finally {
            server.close();
        }
    }

    private static SongEntity song(int plist, String name) {
        SongEntity song = new SongEntity();
        song.setUser_id("u1");
        song.setPlist_id(plist);
        song.setSong_name(name);
        song.setMusic_id(name);
        return song;
    }

    private static int cachedSongs(SongDataBase db, int plist) throws Exception {
        return Executors.newSingleThreadExecutor().submit(() -> db.songDao().getSongsByPlist(plist, "u1").size()).get(5, TimeUnit.SECONDS);
    }

    @Test
    public void aPlaylistChangedOnTheServerDropsItsCachedSongsAndAnUnchangedOneKeepsThem() throws Exception {
        GlobalUserState.getGlobalState().setUserId("u1");
        SongDataBase db = SongDataBase.Companion.getDatabase(MainApplication.instance);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> db.songSheetStateDao().insertSheetStates(new SongSheetStateEntity[] {
                new SongSheetStateEntity("u1", 41, "t1"), new SongSheetStateEntity("u1", 42, "t1")}, cont));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> db.songDao().insertSongs(List.of(song(41, "Rain"), song(42, "Sun")), cont));
        TestApiServer server = TestApiServer.forRetrofit(call -> TestApiServer.ok("{\"play_lists\":["
                + "{\"plist_id\":41,\"name\":\"Road trip\",\"count\":1,\"update_time\":\"t2\"},"
                + "{\"plist_id\":42,\"name\":\"Chill\",\"count\":1,\"update_time\":\"t1\"}]}"));
        try {
            Robolectric.buildActivity(MusicActivity.class).setup();
            assertTrue(TestApiServer.until(() -> {
                try {
                    return cachedSongs(db, 41) == 0;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }));
            assertEquals(1, cachedSongs(db, 42));
        } finally {
            server.close();
        }
    }
}
