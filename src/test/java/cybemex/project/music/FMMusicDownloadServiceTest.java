package cybemex.project.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.garteria.FileToolKit;
import com.garteria.StorageToolKit;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.MainApplication;
import cybemex.project.music.daoentity.MusicInfo;
import cybemex.project.music.musiccompany.concrete.MusicState;

@RunWith(RobolectricTestRunner.class)
public class FMMusicDownloadServiceTest {

    private final byte[] song = "ID3 a whole song".getBytes();
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/songs/", exchange -> {
            exchange.sendResponseHeaders(200, song.length);
            exchange.getResponseBody().write(song);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        MusicStock.INSTANCE.destroy();
        server.stop(0);
    }

    @Test
    public void aDownloadedSongIsSavedAndListedAsDownloaded() throws Exception {
        MusicInfo music = new MusicInfo();
        music.play_url = base + "/songs/rain.mp3";
        music.song_name = "Rain";
        FMMusicDownLoader.download(music, 2, "list");
        Intent intent = shadowOf(MainApplication.getInstance()).getNextStartedService();
        Robolectric.buildService(FMMusicDownloadService.class, intent).create().startCommand(0, 1);

        long end = System.currentTimeMillis() + 5000;
        while (MusicStock.INSTANCE.getDownloadList().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, MusicStock.INSTANCE.getDownloadList().size());
        MusicInfo saved = MusicStock.INSTANCE.getDownloadList().get(0);
        assertEquals("Rain", saved.song_name);
        assertEquals(MusicState.Companion.getStateDownFinish(), saved.state);
        File file = new File(StorageToolKit.getStoragePath(MainApplication.getInstance(), "fm_music"), FileToolKit.md5Name(music.play_url) + ".mp3");
        assertTrue(file.exists());
        assertEquals(new String(song), new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void withoutExternalStorageNoDownloadStarts() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        MusicInfo music = new MusicInfo();
        music.play_url = base + "/songs/rain.mp3";
        FMMusicDownLoader.download(music, 2, "list");
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(MainApplication.getInstance()).getNextStartedService());
    }
}
