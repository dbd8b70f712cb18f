package cybemex.project.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.view.SwitchButton;

import cybemex.project.chat.adapter.ChooseBgAdapter;
import cybemex.project.common.TestApiServer;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A chat's background and pin, from the chat's settings button (ConversationBackgroundActivity, then its chooser). */
@RunWith(RobolectricTestRunner.class)
public class ConversationBackgroundActivityTest {

    private TestApiServer server;
    private ChatScript script;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/chat_system/p2p/info_v2") ? "{\"is_top\":true}"
                : call.body.contains("getDefaultList") ? "{\"list\":[{\"image_key\":\"k1\",\"image_url\":\"http://127.0.0.1:9/1.png\"},"
                + "{\"image_key\":\"k2\",\"image_url\":\"http://127.0.0.1:9/2.png\"}]}" : "\"done\""));
        script = new ChatScript();
    }

    @After
    public void tearDown() {
        script.close();
        server.close();
    }

    /** u1's chat with Ann (u2), then its settings button. */
    private ConversationBackgroundActivity openFromTheChat() throws Exception {
        ConversationActivity chat = script.open(ConversationActivity.class, "ACTION_START_CHAT", new JSONObject().put("id", "u2").put("name", "Ann")
                .put("self_id", "u1").put("self_name", "Al").put("self_image", "http://img/al.png")).get();
        chat.settingButton.performClick();
        return ChatScript.next(chat, ConversationBackgroundActivity.class).get();
    }

    private TestApiServer.Call request(String text) throws Exception {
        for (TestApiServer.Call call; (call = server.next()) != null; ) {
            if (call.uri.contains(text) || call.body.contains(text)) {
                return call;
            }
        }
        throw new AssertionError("no request with " + text);
    }

    @Test
    public void aPinnedChatShowsItsPinAndUnpinningItAsksTheServer() throws Exception {
        ConversationBackgroundActivity activity = openFromTheChat();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_chat_pin_to).getVisibility());
        assertEquals("/chat_system/p2p/info_v2?target_id=u2", request("/chat_system/p2p/info_v2").uri);
        SwitchButton pin = activity.findViewById(R.id.switch_chat_pin_to);
        assertTrue(TestApiServer.until(pin::isChecked));

        pin.setChecked(false);
        TestApiServer.Call call = request("/chat_system/chat/set_top");
        assertTrue(call.body, call.body.contains("\"target_id\":\"u2\"") && call.body.contains("\"is_top\":false"));
    }

    @Test
    public void aChosenBackgroundIsSavedForTheChatAndNoneRemovesIt() throws Exception {
        ConversationBackgroundActivity background = openFromTheChat();
        background.findViewById(R.id.ltv_select_background_image).performClick();
        ConversationChooseBackgroundActivity chooser = ChatScript.next(background, ConversationChooseBackgroundActivity.class).get();
        assertTrue(TestApiServer.until(() -> chooser.adapter.getItems().size() == 3));
        // The chat has no background yet: the "none" entry is chosen, and saving it removes the image.
        assertEquals(0, chooser.adapter.selectedPosition);
        chooser.findViewById(R.id.save).performClick();
        TestApiServer.Call remove = request("removeImage");
        assertTrue(remove.body, remove.body.contains("\"target_id\":\"u1u2\""));

        background.findViewById(R.id.ltv_select_background_image).performClick();
        ConversationChooseBackgroundActivity again = ChatScript.next(background, ConversationChooseBackgroundActivity.class).get();
        assertTrue(TestApiServer.until(() -> again.adapter.getItems().size() == 3));
        RecyclerView grid = again.findViewById(R.id.recyclerview_msg_choose);
        grid.scrollToPosition(2);
        assertTrue(TestApiServer.until(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return grid.findViewHolderForAdapterPosition(2) != null;
        }));
        ((ChooseBgAdapter.ShieldVH) grid.findViewHolderForAdapterPosition(2)).getIvItem().performClick();
        assertEquals(2, again.adapter.selectedPosition);
        // the chosen background shows its mark
        assertTrue(TestApiServer.until(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            ChooseBgAdapter.ShieldVH chosen = (ChooseBgAdapter.ShieldVH) grid.findViewHolderForAdapterPosition(2);
            return chosen != null && chosen.getIvItemChoose().getVisibility() == View.VISIBLE;
        }));
        assertNotNull(((ChooseBgAdapter.ShieldVH) grid.findViewHolderForAdapterPosition(2)).getIvItemChoose().getDrawable());
        again.findViewById(R.id.save).performClick();
        TestApiServer.Call set = request("setImage");
        assertTrue(set.body, set.body.contains("\"target_id\":\"u1u2\"") && set.body.contains("\"image_key\":\"k2\""));
        assertTrue(TestApiServer.until(again::isFinishing));
    }
}
