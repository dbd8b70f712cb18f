package cybemex.project.voice.api;

import static org.junit.Assert.assertEquals;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.exception.ApiFailedException;
import cybemex.project.voice.model.RoomBlackListResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoiceApiManagerTest {

    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> {
            if (call.uri.startsWith("/room/getNotice")) {
                return TestApiServer.ok("{\"text\":\"Be kind\"}");
            }
            if (call.uri.startsWith("/room/setNotice")) {
                return "{\"code\":4003,\"message\":\"notice too long\"}";
            }
            return TestApiServer.ok("{\"blockUserLength\":1,\"blockUserList\":[{\"id\":\"u9\",\"uid\":9,\"name\":\"Troll\"}]}");
        });
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void roomNoticeAndBlockListComeFromTheServer() throws Exception {
        TestApiServer.Reply notice = new TestApiServer.Reply();
        VoiceApiManager.getRoomNotice(notice, "r1");
        assertEquals("Be kind", new JSONObject((String) notice.result()).getString("text"));

        TestApiServer.Reply blocked = new TestApiServer.Reply();
        VoiceApiManager.getRoomBlockList(2, 20, blocked, "r1");
        assertEquals("Troll", ((RoomBlackListResult) blocked.result()).getBlockUserList().get(0).name);
        server.next();
        assertEquals("/room/block/getblockinfo?room_id=r1&page=2&page_size=20", server.next().uri);
    }

    @Test
    public void aRefusedNoticeReachesTheCallerWithTheServersCode() throws Exception {
        TestApiServer.Reply reply = new TestApiServer.Reply();
        VoiceApiManager.setRoomNotice("r1", "hello all", reply);

        ApiFailedException error = (ApiFailedException) reply.error();
        assertEquals(4003, error.getCode());
        assertEquals("notice too long", error.getMessage());
        JSONObject body = new JSONObject(server.next().body);
        assertEquals("hello all", body.getString("text"));
        assertEquals("r1", body.getString("room_id"));
    }
}
