package cybemex.project.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.cybemex.lib_tools.network.SP;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.music.daoentity.MusicInfo;

@RunWith(RobolectricTestRunner.class)
public class MusicStockTest {

    private final MusicInfo[] songs = new MusicInfo[3];

    @Before
    public void setUp() {
        for (int i = 0; i < songs.length; i++) {
            songs[i] = new MusicInfo();
            songs[i].play_url = "http://127.0.0.1/song" + i + ".mp3";
            MusicStock.INSTANCE.getMusicList().add(songs[i]);
        }
    }

    @After
    public void tearDown() {
        MusicStock.INSTANCE.getMusicList().clear();
        MusicStock.INSTANCE.getRandomIndexes().clear();
        playMode(0);
    }

    private static void playMode(int mode) {
        SP.getInstance().mmkv.putInt("PLAY_MODE", mode).apply();
    }

    @Test
    public void nextSongFollowsThePlayMode() {
        MusicStock stock = MusicStock.INSTANCE;
        playMode(0);
        assertSame(songs[1], stock.getNextMusic(songs[0].obtainOnlyId()));
        assertSame(songs[0], stock.getNextMusic(songs[2].obtainOnlyId()));
        assertNull(stock.getNextMusic("gone"));

        playMode(2);
        assertSame(songs[2], stock.getNextMusic(songs[2].obtainOnlyId()));
        assertNull(stock.getNextMusic("gone"));

        playMode(1);
        stock.refillRandomIndexes();
        Set<MusicInfo> round = new HashSet<>();
        for (int i = 0; i < songs.length; i++) {
            round.add(stock.getNextMusic(songs[0].obtainOnlyId()));
        }
        assertEquals(Set.of(songs), round);
        assertEquals(3, stock.getRandomIndexes().size());
    }
}
