package cybemex.project.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.R;
import com.garteria.transport.TransportHelper;

import cybemex.project.common.TestApiServer;
import cybemex.project.music.entity.MusicListInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
