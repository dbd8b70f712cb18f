package cybemex.project.music.musiccompany.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garteria.FileToolKit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.music.daoentity.MusicDataEntity;
import cybemex.project.music.musiccompany.concrete.MusicState;
import cybemex.project.music.musiccompany.event.MusicEvent;

@RunWith(RobolectricTestRunner.class)
public class MusicDownloadServiceTest {

    /** The service that a song library's download button starts, with the song as MusicDownLoader hands it. */
    private static void download(TestApiServer server, String path) {
        MusicDataEntity song = new MusicDataEntity();
        song.setId("m1");
        song.setSong_name("Rain");
        song.setPlay_url(server.url() + path);
        Intent intent = new Intent(MainApplication.instance, MusicDownloadService.class);
        intent.putExtra("downloadParcel", song);
        intent.putExtra("POSITION", 0);
        Robolectric.buildService(MusicDownloadService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void aDownloadedSongIsSavedAndRecordedAsFinished() throws Exception {
        try (TestApiServer server = new TestApiServer(call -> "ID3 song bytes")) {
            download(server, "/rain.mp3");
            assertTrue(TestApiServer.until(() -> MainApplication.instance.getMusicDataEntityHelper().queryById("m1") != null));
            assertEquals(MusicState.Companion.getStateDownFinish(), MainApplication.instance.getMusicDataEntityHelper().queryById("m1").getState());
            assertNotNull(FileToolKit.loadMusicFile(server.url() + "/rain.mp3"));
        }
    }

    @Test
    public void aFailedDownloadKeepsNoRecord() throws Exception {
        try (TestApiServer server = new TestApiServer(call -> "gone")) {
            server.status = 404;
            Events events = new Events();
            EventBus.getDefault().register(events);
            try {
                download(server, "/lost.mp3");
                assertTrue(TestApiServer.until(() -> events.last == MusicState.Companion.getStateDownFailed()));
            } finally {
                EventBus.getDefault().unregister(events);
            }
            assertNull(MainApplication.instance.getMusicDataEntityHelper().queryById("m1"));
            assertNull(FileToolKit.loadMusicFile(server.url() + "/lost.mp3"));
        }
    }

    public static class Events {
        volatile int last = -1;

        @Subscribe(threadMode = ThreadMode.POSTING)
        public void onEvent(MusicEvent.MusicDownLoadEvent event) {
            last = event.data.getState();
        }
    }
}
