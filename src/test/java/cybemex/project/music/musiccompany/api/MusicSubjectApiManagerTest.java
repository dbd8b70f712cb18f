package cybemex.project.music.musiccompany.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;

import java.util.List;

import cybemex.project.common.TestApiServer;
import cybemex.project.music.musiccompany.model.MusicTopicBean;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MusicSubjectApiManagerTest {

    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        com.quavonor.MainActivity.runStartup(RuntimeEnvironment.getApplication());
        ToastToolKit.pendingToasts.clear();
        GlobalUserState.getGlobalState().setToken("tok-1");
        server = TestApiServer.forRetrofit(call -> TestApiServer.ok(
                "[{\"_id\":\"t1\",\"name\":\"Rainy songs\",\"img1_url\":\"http://img/t1.png\"},{\"_id\":\"t2\",\"name\":\"Duets\"}]"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    @SuppressWarnings("unchecked")
    private static List<MusicTopicBean.MusicTopic> officialTopics() throws InterruptedException {
        return (List<MusicTopicBean.MusicTopic>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> new MusicSubjectApiManager().getOfficialTopic(cont));
    }

    @Test
    public void officialTopicsComeFromTheServer() throws Exception {
        List<MusicTopicBean.MusicTopic> topics = officialTopics();

        TestApiServer.Call call = server.next();
        assertEquals("GET /feed/subject/list/official tok-1", call.method + " " + call.uri + " " + call.token);
        assertEquals(2, topics.size());
        assertEquals("Rainy songs http://img/t1.png", topics.get(0).name + " " + topics.get(0).img1_url);
    }

    @Test
    public void anAnswerThatIsNoJsonGivesNoTopicsAndNoToast() throws Exception {
        server = TestApiServer.forRetrofit(call -> "<html>502 Bad Gateway</html>");
        assertNull(officialTopics());
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
