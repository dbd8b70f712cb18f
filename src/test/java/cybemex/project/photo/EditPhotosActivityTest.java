package cybemex.project.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.R;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.Constant;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EditPhotosActivityTest {

    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/group/photo", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] body = "{\"code\":1000,\"message\":\"\",\"data\":{\"urls\":[\"http://127.0.0.1/a.png\",\"http://127.0.0.1/b.png\"]}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Constant.cachedRequestUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        GlobalUserState.getGlobalState().setToken("tok");
    }

    @After
    public void tearDown() {
        Constant.cachedRequestUrl = "";
        server.stop(0);
    }

    private static Intent intent(String type) {
        return new Intent(RuntimeEnvironment.getApplication(), EditPhotosActivity.class)
                .putExtra("FAMILY_ID", "f1").putExtra("Edit_Photos_Type", type);
    }

    @Test
    public void familyWallShowsTheSavedPhotosAndAnAddCell() throws InterruptedException {
        EditPhotosActivity activity = Robolectric.buildActivity(EditPhotosActivity.class, intent("edit_photos_family")).setup().get();
        assertEquals(activity.getString(R.string.string_family_photos_title), ((TextView) activity.findViewById(R.id.ltv_title)).getText().toString());

        long end = System.currentTimeMillis() + 5000;
        while (activity.photoBeans.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(List.of("/group/photo?group_id=f1"), requests);
        assertEquals("http://127.0.0.1/b.png", ((EditPhotosBean) activity.photoBeans.get(1)).url);
        assertEquals(3, activity.photoAdapter.getItemCount());
        assertEquals(15, activity.maxPhotos);
    }

    @Test
    public void anUnknownPageTypeAsksForNothingAndTakesOnePhoto() throws InterruptedException {
        EditPhotosActivity activity = Robolectric.buildActivity(EditPhotosActivity.class, intent("other")).setup().get();
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertTrue(requests.toString(), requests.isEmpty());
        assertEquals(1, activity.maxPhotos);
        activity.loadPhotos(List.of("http://127.0.0.1/a.png"));
        assertEquals(1, activity.photoAdapter.getItemCount());
    }
}
