package cybemex.project.common.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norvenex.transport.Constant;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.exception.NetWorkException;
import cybemex.project.common.family.model.FamilyInfoApiResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FamilyApiManagerTest {

    @Test
    public void joiningAFamilySendsTheReasonAndReportsTheServersCode() throws Exception {
        try (TestApiServer server = new TestApiServer(c -> c.body.contains("full")
                ? "{\"code\":3005,\"message\":\"family is full\"}" : TestApiServer.ok("{}"))) {
            TestApiServer.Reply joined = new TestApiServer.Reply();
            FamilyApiManager.joinFamily("g1", "let me in", joined);
            assertNull(joined.error());
            assertEquals(0, joined.result());
            TestApiServer.Call call = server.next();
            assertEquals("/group/member/join_v2", call.uri);
            JSONObject body = new JSONObject(call.body);
            assertEquals("g1", body.getString("group_id"));
            assertEquals("let me in", body.getString("reason"));

            TestApiServer.Reply refused = new TestApiServer.Reply();
            FamilyApiManager.joinFamily("g2", "full", refused);
            assertEquals("family is full", refused.error().getMessage());
            assertEquals(3005, refused.result());
        }
    }

    @Test
    public void groupInfoIsReadWithItsMembersAndAnUnreachableServerIsANetworkError() throws Exception {
        try (TestApiServer server = new TestApiServer(c -> TestApiServer.ok(
                "{\"group\":{\"_id\":\"g1\",\"name\":\"Wolves\",\"members\":[{\"user_id\":\"u1\"}]}}"))) {
            TestApiServer.Reply reply = new TestApiServer.Reply();
            FamilyApiManager.getGroupInfo(reply, "g1");
            FamilyInfoApiResult info = (FamilyInfoApiResult) reply.result();
            assertEquals("Wolves", info.group.name);
            assertEquals(1, info.group.members.size());
            TestApiServer.Call call = server.next();
            assertEquals("GET", call.method);
            assertEquals("/group/info/g1?maxUser=30", call.uri);
        }
        String closed = Constant.cachedRequestUrl;
        try (TestApiServer server = new TestApiServer(c -> "")) {
            closed = server.url();
        }
        Constant.cachedRequestUrl = closed;
        try {
            TestApiServer.Reply unreachable = new TestApiServer.Reply();
            FamilyApiManager.joinFamily("g1", "", unreachable);
            assertTrue(unreachable.error() instanceof NetWorkException);
            assertEquals(-1, unreachable.result());
        } finally {
            Constant.cachedRequestUrl = "";
        }
    }
}
