package cybemex.project.music.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;
import cybemex.project.music.activity.MusicActivity;
import cybemex.project.music.adapter.MusicListAdapter;

@RunWith(RobolectricTestRunner.class)
public class MusicStockFragmentTest {

    private static String songs(String name) {
        return TestApiServer.ok("{\"total\":1,\"docs\":[{\"_id\":\"" + name + "\",\"song_name\":\"" + name + "\",\"play_url\":\"https://cdn.invalid/" + name + ".mp3\"}]}");
    }

    /** The music screen's song library lists the recommended songs, and a search lists what matches. */
    @Test
    public void theLibrarySearchShowsTheMatchingSongs() throws Exception {
        TestApiServer lists = TestApiServer.forRetrofit(call -> TestApiServer.ok("{}"));
        try (TestApiServer api = new TestApiServer(call -> call.uri.contains("keyword=") ? songs("Rain") : songs("Sun"))) {
            MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
            ((ViewPager2) activity.findViewById(com.R.id.song_list_vp)).setCurrentItem(1, false);
            assertTrue(TestApiServer.until(() -> library(activity) != null));
            MusicStockFragment library = library(activity);
            View page = library.getView();
            MusicListAdapter rows = (MusicListAdapter) ((RecyclerView) page.findViewById(com.R.id.list_music)).getAdapter();
            assertTrue(TestApiServer.until(() -> rows.getMusicList().size() == 1 && "Sun".equals(rows.getMusicList().get(0).song_name)));

            ((EditText) page.findViewById(com.R.id.txt_search_info_fm)).setText("rain");
            page.findViewById(com.R.id.search).performClick();
            assertTrue(TestApiServer.until(() -> "Rain".equals(rows.getMusicList().get(0).song_name)));
            assertEquals(1, rows.getMusicList().size());
            assertTrue(api.calls.stream().anyMatch(call -> call.uri.startsWith("/music/song/paging?keyword=rain")));
        } finally {
            lists.close();
        }
    }

    private static MusicStockFragment library(MusicActivity activity) {
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof MusicStockFragment && page.getView() != null) {
                    return (MusicStockFragment) page;
                }
            }
        }
        return null;
    }
}
