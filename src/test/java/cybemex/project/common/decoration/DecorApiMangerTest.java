package cybemex.project.common.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.net.Uri;

import cybemex.project.common.TestApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DecorApiMangerTest {

    @Test
    public void aGuestDecorationIsSetThroughTheQueryAndARefusalIsReported() throws Exception {
        try (TestApiServer server = new TestApiServer(c -> c.uri.contains("type=")
                ? TestApiServer.ok("{\"ok\":true}") : "{\"code\":1011,\"message\":\"no decoration\"}")) {
            TestApiServer.Reply set = new TestApiServer.Reply();
            DecorApiManger.setFMGuestDecor("r1", "gold", 2, (e, r) -> set.onResult(e, r));
            assertNull(set.error());
            assertEquals("{\"ok\":true}", set.result());
            Uri uri = Uri.parse(server.next().uri);
            assertEquals("/room/fm/update/decoration", uri.getPath());
            assertEquals("r1", uri.getQueryParameter("room_id"));
            assertEquals("gold", uri.getQueryParameter("type"));
            assertEquals("2", uri.getQueryParameter("setType"));

            TestApiServer.Reply cleared = new TestApiServer.Reply();
            DecorApiManger.setFMGuestDecor("r1", "", 0, (e, r) -> cleared.onResult(e, r));
            assertEquals("no decoration", cleared.error().getMessage());
            assertNull(Uri.parse(server.next().uri).getQueryParameter("type"));
        }
    }
}
