package cybemex.project.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.R;
import com.garteria.view.SwitchButton;

import cybemex.project.common.TestApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConversationBackgroundActivityTest {

    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/chat_system/p2p/info_v2")
                ? "{\"is_top\":true}" : "\"done\""));
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void aPinnedChatShowsItsPinAndUnpinningItAsksTheServer() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ConversationBackgroundActivity.start(chat, "u2", "k2", true, "c1");
        Intent intent = shadowOf(chat).getNextStartedActivity();
        ConversationBackgroundActivity activity = Robolectric.buildActivity(ConversationBackgroundActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_chat_pin_to).getVisibility());
        assertEquals("/chat_system/p2p/info_v2?target_id=u2", server.next().uri);
        SwitchButton pin = activity.findViewById(R.id.switch_chat_pin_to);
        assertTrue(TestApiServer.until(pin::isChecked));

        pin.setChecked(false);
        TestApiServer.Call call = server.next();
        assertEquals("/chat_system/chat/set_top", call.uri);
        assertTrue(call.body, call.body.contains("\"target_id\":\"u2\"") && call.body.contains("\"is_top\":false"));

        activity.findViewById(R.id.ltv_select_background_image).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationChooseBackgroundActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals("c1", chooser.getStringExtra("conversation_tid"));
        assertEquals("k2", chooser.getStringExtra("conversation_image_key"));
    }
}
