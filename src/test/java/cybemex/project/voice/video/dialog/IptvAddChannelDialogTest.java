package cybemex.project.voice.video.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.db.entity.IptvChannelEntity;

/** The video room's IPTV list takes a playlist that the master adds by its address. */
@RunWith(RobolectricTestRunner.class)
public class IptvAddChannelDialogTest {

    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> call.uri.equals("/tv/list.m3u")
                ? "#EXTM3U\n#EXTINF:-1 group-title=\"News\",World News\nhttp://tv.test/news.m3u8\n#EXTINF:-1,Hits\nhttp://tv.test/hits.m3u8\n"
                : TestApiServer.ok("{}"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theAddedPlaylistsChannelsAreStoredUnderItsName() throws Exception {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        // The video library as the room's add-video button opens it for the master.
        new VidoeLibrarySourceDialog(room, false, 20, 0).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.liv_video_iptv).performClick();
        Dialog channels = ShadowDialog.getLatestDialog();
        assertTrue(channels instanceof IptvChannelDialog);

        channels.findViewById(R.id.tv_add_channel).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        assertTrue(add instanceof IptvAddChannelDialog);
        String playlist = server.url() + "/tv/list.m3u";
        ((EditText) add.findViewById(R.id.et_url)).setText(playlist);
        ((EditText) add.findViewById(R.id.et_name)).setText("My TV");
        add.findViewById(R.id.btn_submit).performClick();

        assertTrue(TestApiServer.until(() -> !add.isShowing()));
        List<IptvChannelEntity> stored = MainApplication.getInstance().getIptvChannelHelper().loadBySource(playlist, "My TV");
        assertEquals(2, stored.size());
        assertEquals("World News", stored.get(0).getTitle());
        assertEquals("http://tv.test/hits.m3u8", stored.get(1).getUrl());
    }
}
