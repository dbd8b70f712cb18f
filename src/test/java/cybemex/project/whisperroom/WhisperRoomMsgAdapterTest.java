package cybemex.project.whisperroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;

@RunWith(RobolectricTestRunner.class)
public class WhisperRoomMsgAdapterTest {

    /**
     * Enters whisper room w1 as the user does (the script's rnEnterRoom, the room server answering
     * with Ann (u2) on seat 0 and the user u1 on seat 1, with an avatar); the intent of the room's screen.
     */
    public static Intent enter(TestRoomSocketServer room) throws InterruptedException {
        room.entry = TestRooms.entry("privacy_double", "w1", "{}",
                "{\"0\":{\"id\":\"u2\",\"name\":\"Ann\",\"position\":0},\"1\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":1,\"avatar\":\"https://img.example/u1.png\"}}");
        return TestRooms.enter("", "privacy_double", "w1");
    }

    /**
     * The room's message list once the server's chats of this type (text or image) from seat 1
     * (the user) and then from seat 0 (Ann) came, of which this many are shown.
     */
    private static RecyclerView chats(TestRoomSocketServer room, ActivityController<WhisperRoomActivity> screen, String type, int shown) throws Exception {
        RecyclerView list = screen.get().findViewById(R.id.msg_recycler_view);
        int before = list.getAdapter().getItemCount();
        for (int position = 1; position >= 0; position--) {
            room.push("chat", new JSONObject().put("type", type).put("position", position).put("message", position == 1 ? "hi there" : "hello")
                    .put("image", new JSONObject().put("url", "")));
        }
        assertTrue(TestApiServer.until(() -> list.getAdapter().getItemCount() == before + shown));
        return list;
    }

    @Test
    public void ownMessagesShowOnTheRightAndThePartnersOnTheLeft() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<WhisperRoomActivity> screen = TestRooms.open(enter(room));
            RecyclerView parent = chats(room, screen, "chat", 2);
            WhisperRoomMsgAdapter adapter = (WhisperRoomMsgAdapter) parent.getAdapter();
            int first = adapter.getItemCount() - 2;
            assertEquals(WhisperRoomMsgAdapter.CHAT_MSG, adapter.getItemViewType(first));

            RecyclerView.ViewHolder row = adapter.createViewHolder(parent, WhisperRoomMsgAdapter.CHAT_MSG);
            adapter.bindViewHolder(row, first);
            assertEquals(View.GONE, row.itemView.findViewById(R.id.content_left).getVisibility());
            assertEquals("hi there", ((TextView) row.itemView.findViewById(R.id.content_right)).getText().toString());
            adapter.bindViewHolder(row, first + 1);
            assertEquals(View.GONE, row.itemView.findViewById(R.id.content_right).getVisibility());
            assertEquals("hello", ((TextView) row.itemView.findViewById(R.id.content_left)).getText().toString());
            screen.pause().stop().destroy();
        }
    }

    /** The user's own picture shows as the user sends it, so the server's echo of it is not added again. */
    @Test
    public void thePartnersPictureSitsOnTheLeftAndTheOwnOnesEchoIsNotShownTwice() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<WhisperRoomActivity> screen = TestRooms.open(enter(room));
            RecyclerView parent = chats(room, screen, "image", 1);
            WhisperRoomMsgAdapter adapter = (WhisperRoomMsgAdapter) parent.getAdapter();
            int last = adapter.getItemCount() - 1;
            assertEquals(WhisperRoomMsgAdapter.IMAGE_MSG, adapter.getItemViewType(last));

            RecyclerView.ViewHolder row = adapter.createViewHolder(parent, WhisperRoomMsgAdapter.IMAGE_MSG);
            adapter.bindViewHolder(row, last);
            View picture = row.itemView.findViewById(R.id.picture_container);
            assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, ((FrameLayout.LayoutParams) picture.getLayoutParams()).gravity);
            screen.pause().stop().destroy();
        }
    }
}
