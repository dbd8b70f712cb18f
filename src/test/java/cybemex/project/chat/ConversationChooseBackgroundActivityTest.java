package cybemex.project.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.R;

import cybemex.project.common.TestApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConversationChooseBackgroundActivityTest {

    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> TestApiServer.ok(call.body.contains("getDefaultList")
                ? "{\"list\":[{\"image_key\":\"k1\",\"image_url\":\"http://127.0.0.1:9/1.png\"},"
                        + "{\"image_key\":\"k2\",\"image_url\":\"http://127.0.0.1:9/2.png\"}]}"
                : "{}"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    private ConversationChooseBackgroundActivity open(String imageKey) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationChooseBackgroundActivity.class)
                .putExtra("conversation_tid", "c1").putExtra("conversation_image_key", imageKey);
        ConversationChooseBackgroundActivity activity = Robolectric.buildActivity(ConversationChooseBackgroundActivity.class, intent).setup().get();
        TestApiServer.Call list = server.next();
        assertEquals("/friend/background", list.uri);
        assertTrue(TestApiServer.until(() -> activity.adapter.getItems().size() == 3));
        return activity;
    }

    @Test
    public void theChatsOwnBackgroundIsPreselectedAndSavingSetsIt() throws Exception {
        ConversationChooseBackgroundActivity activity = open("k2");
        assertEquals(2, activity.adapter.selectedPosition);
        activity.findViewById(R.id.save).performClick();
        TestApiServer.Call call = server.next();
        assertTrue(call.body, call.body.contains("\"action\":\"setImage\"") && call.body.contains("\"target_id\":\"c1\"")
                && call.body.contains("\"image_key\":\"k2\""));
        assertTrue(TestApiServer.until(activity::isFinishing));
    }

    @Test
    public void savingTheNoBackgroundEntryRemovesTheImage() throws Exception {
        ConversationChooseBackgroundActivity activity = open("");
        assertEquals(0, activity.adapter.selectedPosition);
        activity.findViewById(R.id.save).performClick();
        TestApiServer.Call call = server.next();
        assertTrue(call.body, call.body.contains("\"action\":\"removeImage\"") && call.body.contains("\"target_id\":\"c1\""));
    }
}
