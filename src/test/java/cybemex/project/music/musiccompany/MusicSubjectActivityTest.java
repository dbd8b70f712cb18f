package cybemex.project.music.musiccompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.music.musiccompany.event.MusicEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicSubjectActivityTest {

    public final List<String> chosen = new ArrayList<>();
    private TestApiServer api;

    @Subscribe
    public void onChooseTopicEvent(MusicEvent.ChooseTopicEvent event) {
        chosen.add(event.topic.name);
    }

    @Before
    public void setUp() throws Exception {
        api = TestApiServer.forRetrofit(call -> TestApiServer.ok(call.uri.startsWith("/feed/subject/list/official")
                ? "[{\"_id\":\"t0\",\"name\":\"Duets\",\"mark\":{\"is_official\":true}}]"
                : call.uri.startsWith("/feed/subject/list/hot")
                ? "{\"skip\":0,\"limit\":30,\"total\":2,\"data\":[{\"_id\":\"t1\",\"name\":\"rock\"},{\"_id\":\"t2\",\"name\":\"jazz\"}]}"
                : "{\"subjects\":[{\"_id\":\"t3\",\"name\":\"road trip\"}]}"));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        api.close();
    }

    /** Opens the picker as the share and record dialogs do and waits for the hot and official topics. */
    private MusicSubjectActivity open() throws Exception {
        MusicSubjectActivity activity = Robolectric.buildActivity(MusicSubjectActivity.class).setup().get();
        RecyclerView hot = activity.findViewById(R.id.flowlayout);
        RecyclerView official = activity.findViewById(R.id.official_topic_rv);
        assertTrue(TestApiServer.until(() -> hot.getAdapter().getItemCount() == 2
                && official.getAdapter() != null && official.getAdapter().getItemCount() == 1));
        assertTrue(api.calls.stream().anyMatch(c -> c.uri.equals("/feed/subject/list/hot?skip=0&limit=30")));
        assertEquals(View.VISIBLE, official.getVisibility());
        return activity;
    }

    @Test
    public void aSearchAddsMatchesAndTheTypedTopicIsChosen() throws Exception {
        MusicSubjectActivity activity = open();
        RecyclerView topics = activity.findViewById(R.id.flowlayout);

        ((EditText) activity.findViewById(R.id.search)).setText("ro");
        assertEquals("#ro#", ((TextView) activity.findViewById(R.id.tv_costume_subject)).getText().toString());
        assertTrue(TestApiServer.until(() -> topics.getAdapter().getItemCount() == 1));
        assertTrue(api.calls.stream().anyMatch(c -> c.uri.equals("/feed/subject/search?keyword=ro&limit=30")));

        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(activity.findViewById(R.id.tv_costume_subject));
        assertEquals("[ro]", chosen.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anOfficialTopicIsChosen() throws Exception {
        MusicSubjectActivity activity = open();
        RecyclerView official = activity.findViewById(R.id.official_topic_rv);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // the official topics stand below the hot ones: the user scrolls to them
        View first = official.findViewHolderForAdapterPosition(0).itemView;
        first.requestRectangleOnScreen(new android.graphics.Rect(0, 0, first.getWidth(), first.getHeight()), true);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(first);
        assertEquals("[Duets]", chosen.toString());
        assertTrue(activity.isFinishing());
    }
}
