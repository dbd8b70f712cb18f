package cybemex.project.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.chat.viewholder.ConversationImageViewHolder;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestLobbySocketServer;

/** A picture that Bea sends in her chat with u1, opened from its row. */
@RunWith(RobolectricTestRunner.class)
public class ConversationImageActivityTest {

    @Test
    public void aTappedChatImageOpensLargeOffersToSaveOnALongPressAndBackCloses() throws Exception {
        try (ChatScript script = new ChatScript(); TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            ConversationActivity chat = script.open(ConversationActivity.class, "ACTION_START_CHAT", new JSONObject().put("id", "b7").put("name", "Bea")
                    .put("self_id", "u1").put("self_name", "Al").put("self_image", "http://img/al.png")).get();
            lobby.push("cs_cp2p_s", new JSONObject().put("_id", "p1").put("from_id", "b7").put("to_id", "u1").put("cType", 1)
                    .put("created_at", "2030-01-01T10:00:00.000Z").put("cov_data", new JSONObject().put("mType", -2).put("data", new JSONObject()
                            .put("text", "[image]").put("file", new JSONObject().put("url", "http://127.0.0.1:9/a.png"))
                            .put("attrs", new JSONObject().put("USER_ID", "b7").put("USER_NAME", "Bea").put("USER_SEX", "2")))));
            RecyclerView list = chat.messageList;
            assertTrue(TestApiServer.until(() -> list.findViewHolderForAdapterPosition(0) != null));
            ((ConversationImageViewHolder) list.findViewHolderForAdapterPosition(0)).imageView.performClick();
            Intent large = org.robolectric.Shadows.shadowOf(chat).peekNextStartedActivity();
            assertEquals("http://127.0.0.1:9/a.png", large.getStringExtra("IMAGE_URL"));
            ConversationImageActivity activity = ChatScript.next(chat, ConversationImageActivity.class).get();

            activity.imageView.performLongClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            activity.findViewById(R.id.back).performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
