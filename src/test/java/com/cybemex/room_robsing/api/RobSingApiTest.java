package com.cybemex.room_robsing.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cybemex.lib_common.old.model.action.RobSingNewRoomBean;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.exception.ApiFailedException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RobSingApiTest {

    private TestApiServer server;
    private volatile String answer;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> answer);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void roomListPageIsFetchedAndParsed() throws Exception {
        answer = "{\"code\":1000,\"data\":{\"page\":2,\"total\":1,\"rooms\":[{\"room_id\":\"r9\",\"userCount\":3,"
                + "\"needPassword\":true,\"users\":[{\"id\":\"u1\",\"position\":1}]}]}}";
        CountDownLatch done = new CountDownLatch(1);
        Object[] got = new Object[2];
        RobSingApi.INSTANCE.getRobSingRoomList(2, 20, (ex, bean) -> {
            got[0] = ex;
            got[1] = bean;
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        TestApiServer.Call call = server.next();
        assertEquals("GET /qiangchang/room/list?page=2&limit=20", call.method + " " + call.uri);
        assertNull(got[0]);
        RobSingNewRoomBean bean = (RobSingNewRoomBean) got[1];
        assertEquals(2, bean.getPage());
        RobSingNewRoomBean.RobSingRoom room = bean.getRooms().get(0);
        assertEquals("r9", room.getRoom_id());
        assertEquals(3, room.getUserCount());
        assertTrue(room.getNeedPassword());
        assertEquals("u1", room.getUsers().get(0).getId());
    }

    @Test
    public void businessFailureArrivesAsApiFailedException() throws Exception {
        answer = "{\"code\":3002,\"message\":\"closed\"}";
        CountDownLatch done = new CountDownLatch(1);
        Object[] got = new Object[2];
        RobSingApi.INSTANCE.getRobSingRoomList(1, 20, (ex, bean) -> {
            got[0] = ex;
            got[1] = bean;
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        ApiFailedException failure = (ApiFailedException) got[0];
        assertEquals(3002, failure.getCode());
        assertEquals("closed", failure.getMessage());
        assertNull(got[1]);
    }
}
