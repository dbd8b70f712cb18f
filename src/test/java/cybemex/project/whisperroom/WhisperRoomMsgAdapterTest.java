package cybemex.project.whisperroom;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.nornedex.GlobalUserState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.engine.context.impl.WhisperRoomContextImpl;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.action.ServerActionRoomChat;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.online.RecordingSocketContext;

@RunWith(RobolectricTestRunner.class)
public class WhisperRoomMsgAdapterTest {

    /** Enters the whisper room as the room's entry step does: its context is registered under "privacy_double". */
    public static WhisperRoomContextImpl enterWhisperRoom(RecordingSocketContext socket) {
        GlobalUserState.getGlobalState().setUserId("me");
        EnterRoomResult result = GsonParser.getGson().fromJson("{\"position\":0,\"lucky_bags\":[],\"media_server\":{\"type\":1},"
                + "\"room\":{\"room_id\":\"w1\",\"type\":\"privacy_double\",\"users\":{\"0\":{\"id\":\"me\",\"name\":\"Me\",\"position\":0},"
                + "\"1\":{\"id\":\"u1\",\"name\":\"Ann\",\"position\":1}},\"observers\":{},\"locked_positions\":[],\"config\":{\"room_info\":{}}}}",
                EnterRoomResult.class);
        WhisperRoomContextImpl whisper = new WhisperRoomContextImpl(new RoomSocketContextImpl("w", socket.newRoomEngine("privacy_double")), result);
        socket.registerRoom("privacy_double", whisper);
        MainApplication.instance.getRoomSocketEngine().contexts.put("w", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "w";
        return whisper;
    }

    private static ServerActionRoomChat chat(int position, String message) {
        ServerActionRoomChat chat = new ServerActionRoomChat();
        chat.type = "chat";
        chat.position = position;
        chat.message = message;
        return chat;
    }

    @Test
    public void ownMessagesShowOnTheRightAndThePartnersOnTheLeft() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            WhisperRoomContextImpl whisper = enterWhisperRoom(new RecordingSocketContext());
            whisper.getMessageList().addMsg(chat(0, "hi there"), false);
            whisper.getMessageList().addMsg(chat(1, "hello"), false);
            WhisperRoomMsgAdapter adapter = new WhisperRoomMsgAdapter(whisper.getMessageList());
            int first = adapter.getItemCount() - 2;
            assertEquals(WhisperRoomMsgAdapter.CHAT_MSG, adapter.getItemViewType(first));

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            RecyclerView parent = new RecyclerView(activity);
            parent.setLayoutManager(new LinearLayoutManager(activity));
            RecyclerView.ViewHolder row = adapter.createViewHolder(parent, WhisperRoomMsgAdapter.CHAT_MSG);
            adapter.bindViewHolder(row, first);
            assertEquals(View.GONE, row.itemView.findViewById(R.id.content_left).getVisibility());
            assertEquals("hi there", ((TextView) row.itemView.findViewById(R.id.content_right)).getText().toString());
            adapter.bindViewHolder(row, first + 1);
            assertEquals(View.GONE, row.itemView.findViewById(R.id.content_right).getVisibility());
            assertEquals("hello", ((TextView) row.itemView.findViewById(R.id.content_left)).getText().toString());
        }
    }

    @Test
    public void ownPicturesSitOnTheRightAndThePartnersOnTheLeft() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            WhisperRoomContextImpl whisper = enterWhisperRoom(new RecordingSocketContext());
            for (int position = 0; position < 2; position++) {
                whisper.getMessageList().addMsg(GsonParser.getGson().fromJson(
                        "{\"type\":\"image\",\"position\":" + position + ",\"image\":{\"url\":\"\"}}", ServerActionRoomChat.class), false);
            }
            WhisperRoomMsgAdapter adapter = new WhisperRoomMsgAdapter(whisper.getMessageList());
            int first = adapter.getItemCount() - 2;
            assertEquals(WhisperRoomMsgAdapter.IMAGE_MSG, adapter.getItemViewType(first));

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            RecyclerView parent = new RecyclerView(activity);
            parent.setLayoutManager(new LinearLayoutManager(activity));
            RecyclerView.ViewHolder row = adapter.createViewHolder(parent, WhisperRoomMsgAdapter.IMAGE_MSG);
            View picture = row.itemView.findViewById(R.id.picture_container);
            adapter.bindViewHolder(row, first);
            assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, ((FrameLayout.LayoutParams) picture.getLayoutParams()).gravity);
            adapter.bindViewHolder(row, first + 1);
            assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, ((FrameLayout.LayoutParams) picture.getLayoutParams()).gravity);
        }
    }
}
