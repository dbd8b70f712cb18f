package cybemex.project.notice.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.TestApiServer;
import cybemex.project.notice.entity.ActivityNoticeBean;
import cybemex.project.notice.entity.OperationResult;
import cybemex.project.notice.viewmodel.ActivityNoticeViewModel;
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
public class ActivityNoticeApiManagerTest {

    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        com.quavonor.MainActivity.runStartup(RuntimeEnvironment.getApplication());
        ToastToolKit.pendingToasts.clear();
        GlobalUserState.getGlobalState().setToken("tok-1");
        server = TestApiServer.forRetrofit(call -> TestApiServer.ok(
                "{\"docs\":[{\"_id\":\"a1\",\"content\":\"Karaoke night\"}],\"page\":1,\"limit\":10,\"total\":1}"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void noticeListOfTheRoomComesFromTheServer() throws Exception {
        List<ActivityNoticeBean.DataBean> pages = new ArrayList<>();
        new ActivityNoticeViewModel().refreshActivityList("r1").observeForever(pages::add);
        assertTrue(TestApiServer.until(() -> !pages.isEmpty()));

        TestApiServer.Call call = server.next("/notify/get_activity_list_v1?page=1&limit=10&room_id=r1");
        assertEquals("GET /notify/get_activity_list_v1?page=1&limit=10&room_id=r1&in_room=1 tok-1", call.method + " " + call.uri + " " + call.token);
        assertEquals("Karaoke night", pages.get(0).getDocs().get(0).getContent());
    }

    @Test
    public void applyCountsOnlyCode1000AndARefusalShowsNoToast() throws Exception {
        ActivityNoticeApiManager manager = new ActivityNoticeApiManager();
        server = TestApiServer.forRetrofit(call -> "{\"code\":1000,\"message\":\"applied\"}");
        OperationResult applied = (OperationResult) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> manager.applyOrCancelActivity("a1", "apply", cont));
        TestApiServer.Call call = server.next("/notify/from_user/");
        assertEquals("POST /notify/from_user/apply_or_cancel {\"activity_id\":\"a1\",\"type\":\"apply\"}", call.method + " " + call.uri + " " + call.body);
        assertEquals("applied", applied.message);

        server = TestApiServer.forRetrofit(refusal -> "{\"code\":1001,\"message\":\"full\"}");
        assertNull(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> manager.applyOrCancelActivity("a1", "apply", cont)));
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
