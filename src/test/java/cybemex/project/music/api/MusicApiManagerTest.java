package cybemex.project.music.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;

import java.util.Arrays;
import java.util.function.Function;

import cybemex.project.common.TestApiServer;
import cybemex.project.music.entity.MusicListEntity;
import cybemex.project.music.entity.MusicListInfo;
import kotlin.coroutines.Continuation;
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
public class MusicApiManagerTest {

    private TestApiServer server;
    private final MusicApiManager manager = new MusicApiManager();

    @Before
    public void setUp() throws Exception {
        com.quavonor.MainActivity.runStartup(RuntimeEnvironment.getApplication());
        ToastToolKit.pendingToasts.clear();
        GlobalUserState.getGlobalState().setToken("tok-1");
        server = TestApiServer.forRetrofit(call -> TestApiServer.ok("{\"plist_id\":41,\"name\":\"Road trip\",\"count\":0,\"success\":true}"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object await(Function<Continuation<Object>, Object> call) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> call.apply((Continuation) cont));
    }

    @Test
    public void newPlaylistIsCreatedOnTheServer() throws Exception {
        MusicListInfo created = (MusicListInfo) await(c -> manager.createMusicList("Road trip", c));

        TestApiServer.Call call = server.next();
        assertEquals("POST /song/opt/create_play_list?list_name=Road%20trip tok-1", call.method + " " + call.uri + " " + call.token);
        assertEquals("41 Road trip", created.getPlist_id() + " " + created.getName());
    }

    @Test
    public void songIdsGoWithTheirMusicIdsOnlyWhenEveryOneIsGiven() throws Exception {
        await(c -> manager.addMusicToList(41, 2, "s1", "Song One", null, c));
        assertEquals("/song/opt/add_to_play_list {\"music_id\":\"Song One\",\"plist_id\":41,\"song_id\":\"s1\",\"song_type\":2}", sent(server.next()));

        await(c -> manager.deleteMusicFromList(41, Arrays.asList("s1", "s2"), Arrays.asList("m1", ""), c));
        assertEquals("/song/opt/delete_song {\"plist_id\":41,\"song_ids\":[\"s1\",\"s2\"]}", sent(server.next()));
        await(c -> manager.deleteMusicFromList(41, Arrays.asList("s1"), Arrays.asList("m1"), c));
        assertEquals("{\"music_ids\":[\"m1\"],\"plist_id\":41,\"song_ids\":[\"s1\"]}", server.next().body);
    }

    @Test
    public void aRefusedCallToastsTheServersMessageAndAFailedFetchGivesAnEmptyList() throws Exception {
        server = TestApiServer.forRetrofit(call -> "{\"code\":1003,\"message\":\"name taken\",\"data\":{\"plist_id\":41}}");
        assertNull(await(c -> manager.createMusicList("Road trip", c)));
        ShadowLooper.idleMainLooper();
        assertEquals("name taken", ShadowToast.getTextOfLatestToast());

        server.status = 500;
        MusicListEntity lists = (MusicListEntity) await(c -> manager.fetchMusicList(c));
        assertEquals("/song/opt/create_play_list?list_name=Road%20trip", server.next().uri);
        TestApiServer.Call fetch = server.next();
        assertEquals("GET /song/opt/get_play_list", fetch.method + " " + fetch.uri);
        assertEquals(0, lists.getPlay_lists().size());
    }

    private static String sent(TestApiServer.Call call) {
        return call.uri + " " + call.body;
    }
}
