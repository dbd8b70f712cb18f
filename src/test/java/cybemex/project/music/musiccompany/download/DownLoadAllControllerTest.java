package cybemex.project.music.musiccompany.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garteria.FileToolKit;
import com.garteria.StorageToolKit;
import com.garteria.transport.TransportHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.music.FMMusicDownloadService;
import cybemex.project.music.MusicStock;
import cybemex.project.music.activity.MusicListInfoActivity;
import cybemex.project.music.entity.MusicListInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownLoadAllControllerTest {

    @After
    public void tearDown() {
        MusicStock.INSTANCE.destroy();
    }

    @Test
    public void downloadAllOfAPlaylistSavesEverySongThatIsNotYetDownloaded() throws Exception {
        String[] base = new String[1];
        TestApiServer server = TestApiServer.forRetrofit(call -> call.uri.startsWith("/songs/") ? "ID3 " + call.uri
                : TestApiServer.ok(("{\"count\":2,\"total\":2,\"offset\":0,\"docs\":["
                + "{\"song_id\":\"s1\",\"song_name\":\"Rain\",\"play_url\":\"URL/songs/rain.mp3\"},"
                + "{\"song_id\":\"s2\",\"song_name\":\"Snow\",\"play_url\":\"URL/songs/snow.mp3\"}]}").replace("URL", base[0])));
        base[0] = server.url();
        try {
            MusicListInfo info = new MusicListInfo();
            info.setPlist_id(41);
            info.setName("Road trip");
            info.setCount(2);
            TransportHelper.putTransportable("MusicListInfoActivity", info);
            MusicListInfoActivity activity = Robolectric.buildActivity(MusicListInfoActivity.class).setup().get();
            assertTrue(TestApiServer.until(() -> activity.getViewModel().songListLiveData.getValue() != null));

            activity.downloadAllButton.performClick();
            // Each song waiting in the controller's list is handed to the download service.
            List<Intent> started = new ArrayList<>();
            assertTrue(TestApiServer.until(() -> {
                Intent next = shadowOf(MainApplication.getInstance()).getNextStartedService();
                if (next != null && next.getComponent().getClassName().equals(FMMusicDownloadService.class.getName())) {
                    started.add(next);
                }
                return started.size() == 2;
            }));
            for (Intent intent : started) {
                Robolectric.buildService(FMMusicDownloadService.class, intent).create().startCommand(0, 1);
            }

            assertTrue(TestApiServer.until(() -> MusicStock.INSTANCE.getDownloadList().size() == 2
                    && DownLoadAllController.INSTANCE.getDownLoadingList().isEmpty()));
            File dir = new File(StorageToolKit.getStoragePath(MainApplication.getInstance(), "fm_music"));
            assertTrue(new File(dir, FileToolKit.md5Name(base[0] + "/songs/snow.mp3") + ".mp3").exists());
            assertEquals(0, DownLoadAllController.INSTANCE.getAllDownLoadList().size());
        } finally {
            server.close();
        }
    }
}
