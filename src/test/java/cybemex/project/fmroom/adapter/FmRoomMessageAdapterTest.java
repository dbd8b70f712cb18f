package cybemex.project.fmroom.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.fmroom.FMRoomActivityTest;

@RunWith(RobolectricTestRunner.class)
public class FmRoomMessageAdapterTest {

    /**
     * The FM room's message list (the second page's room_message), entered as the user enters the
     * room with the host (a VIP of level 3) and Ann seated: the server's chats show by kind with
     * their sender's badge.
     */
    @Test
    public void roomMessagesAreShownByKindWithTheSendersName() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<FMRoomActivity> screen = FMRoomActivityTest.enter(room, FMRoomActivityTest.entry(1,
                    "{\"0\":{\"id\":\"u0\",\"name\":\"Host\",\"position\":0,\"is_master\":true,\"vipInfo\":{\"active\":true,\"lvl\":3}},"
                            + "\"1\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":1},\"2\":{\"id\":\"u2\",\"name\":\"Ann\",\"position\":2}}",
                    "{\"detail\":{\"screens\":1}}"));
            RecyclerView parent = FMRoomActivityTest.secondPage(screen.get()).requireView().findViewById(R.id.room_message);
            FmRoomMessageAdapter adapter = (FmRoomMessageAdapter) parent.getAdapter();
            int before = adapter.getItemCount();
            room.push("chat", new JSONObject().put("position", 0).put("message", "hello"));
            room.push("chat", new JSONObject().put("position", 2).put("message", "bye"));
            room.push("chat", new JSONObject().put("position", 2).put("message", "sent a rose").put("gift", new JSONObject()));
            assertTrue(TestApiServer.until(() -> adapter.getItemCount() == before + 3));
            assertEquals(FmRoomMessageAdapter.SYSTEM_MSG, adapter.getItemViewType(0));
            assertEquals(FmRoomMessageAdapter.CHAT_MSG, adapter.getItemViewType(before));
            assertEquals(FmRoomMessageAdapter.GIFT_MSG, adapter.getItemViewType(before + 2));

            RecyclerView.ViewHolder welcome = adapter.createViewHolder(parent, adapter.getItemViewType(0));
            adapter.bindViewHolder(welcome, 0);
            assertEquals("Fm room welcome", ((TextView) welcome.itemView.findViewById(R.id.system_msg)).getText().toString());

            RecyclerView.ViewHolder row = adapter.createViewHolder(parent, adapter.getItemViewType(before));
            adapter.bindViewHolder(row, before);
            assertEquals("VIP 3", ((TextView) row.itemView.findViewById(R.id.user_vip)).getText().toString());
            assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.user_vip).getVisibility());
            adapter.bindViewHolder(row, before + 1);
            assertEquals(View.GONE, row.itemView.findViewById(R.id.user_vip).getVisibility());
            TextView text = (TextView) ((FrameLayout) row.itemView.findViewById(R.id.msg_container)).getChildAt(0);
            assertEquals("bye", text.getText().toString());
            screen.pause().stop().destroy();
        }
    }
}
