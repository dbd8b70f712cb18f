package cybemex.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nornedex.GlobalUserState;

import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeaderDecorateTest {

    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void pageUrlsCarryTheSessionOnceAndRequestsCarryItAsHeaders() {
        GlobalUserState state = GlobalUserState.getGlobalState();
        state.setToken("tok");
        state.setUserId("u1");
        state.setUserUid("77");
        state.setProfileLight(true);
        HeaderDecorate decorate = new HeaderDecorate();

        String plain = decorate.decorateUrl("http://127.0.0.1/page");
        assertTrue(plain, plain.startsWith("http://127.0.0.1/page?access_token=tok&"));
        assertTrue(plain.contains("&uid=77&user_id=u1&"));
        assertTrue(plain.endsWith("&theme=light"));

        String withQuery = decorate.decorateUrl("http://127.0.0.1/page?user_id=u9&uid=5");
        assertTrue(withQuery, withQuery.startsWith("http://127.0.0.1/page?user_id=u9&uid=5&access_token=tok&"));
        assertEquals(1, count(withQuery, "user_id="));
        assertEquals(1, count(withQuery, "uid="));

        state.setProfileLight(false);
        String signed = decorate.decorateUrl("http://127.0.0.1/page?access_token=old");
        assertFalse(signed.contains("access_token=tok"));
        assertTrue(signed.endsWith("&theme=dark"));

        com.quavonor.MainActivity.runStartup(MainApplication.getInstance());
        Request request = decorate.decorateRequestWithHeaders(new Request.Builder().url("http://127.0.0.1/api")).build();
        assertEquals("tok", request.header("x-access-token"));
        assertEquals("werewolf", request.header("app"));
        assertEquals("android", request.header("pt"));
    }
}
