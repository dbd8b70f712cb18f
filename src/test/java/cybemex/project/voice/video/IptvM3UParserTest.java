package cybemex.project.voice.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IptvM3UParserTest {

    @Test
    public void playlistChannelsTakeTitleLogoAndGroupFromTheirExtinfLine() {
        String playlist = "#EXTM3U\n"
                + "#EXTINF:-1 tvg-logo=\"news.png\" group-title=\"News\",World News\n"
                + "http://tv.test/news.m3u8\n"
                + "http://tv.test/untitled.m3u8\n"
                + "#EXTINF:-1 group-title=\"Music\", Hits, Live\n"
                + "#EXTVLCOPT:network-caching=1000\n"
                + "http://tv.test/hits.m3u8\n"
                + "#EXTINF:-1,News again\n"
                + "http://tv.test/news.m3u8\n";

        List<IptvM3UParser.M3UChannel> channels = IptvM3UParser.INSTANCE.parseChannels(playlist);

        assertEquals(2, channels.size());
        assertEquals("World News", channels.get(0).getTitle());
        assertEquals("news.png", channels.get(0).getCover());
        assertEquals("News", channels.get(0).getGroup());
        assertEquals("Hits, Live", channels.get(1).getTitle());
        assertEquals("http://tv.test/hits.m3u8", channels.get(1).getUrl());
        assertNull(channels.get(1).getCover());
    }
}
