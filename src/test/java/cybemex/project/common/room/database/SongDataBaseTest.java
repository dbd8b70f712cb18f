package cybemex.project.common.room.database;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import cybemex.project.MainApplication;
import cybemex.project.common.room.dao.SongDao;
import cybemex.project.common.room.entity.SongEntity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SongDataBaseTest {

    private static SongEntity song(String userId, int plist, String name) {
        SongEntity song = new SongEntity();
        song.setUser_id(userId);
        song.setPlist_id(plist);
        song.setSong_name(name);
        song.setMusic_id(name);
        return song;
    }

    private static <T> T offMain(Callable<T> call) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(call).get(5, TimeUnit.SECONDS);
        } finally {
            worker.shutdown();
        }
    }

    @Test
    public void aPlaylistsSongsAreStoredPerUserAndDeletedTogether() throws Exception {
        SongDao dao = SongDataBase.Companion.getDatabase(MainApplication.instance).songDao();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> dao.insertSongs(
                List.of(song("u1", 7, "Rain"), song("u1", 7, "Snow"), song("u1", 8, "Sun"), song("u2", 7, "Wind")), continuation));

        List<SongEntity> songs = offMain(() -> dao.getSongsByPlist(7, "u1"));
        assertEquals(2, songs.size());
        assertEquals("Rain", songs.get(0).getSong_name());

        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> dao.deleteSongsByPlist(7, "u1", continuation));
        assertEquals(0, offMain(() -> dao.getSongsByPlist(7, "u1")).size());
        assertEquals(1, offMain(() -> dao.getSongsByPlist(8, "u1")).size());
        assertEquals(1, offMain(() -> dao.getSongsByPlist(7, "u2")).size());
    }
}
