package cybemex.project.fmroom.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.nornedex.UserVipInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.context.impl.FMRoomContextImpl;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.common.model.action.ServerActionRoomChat;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.online.RecordingSocketContext;

@RunWith(RobolectricTestRunner.class)
public class FmRoomMessageAdapterTest {

    private static ServerActionRoomChat chat(String message, boolean vip) {
        ServerActionRoomChat chat = new ServerActionRoomChat();
        chat.type = "chat";
        chat.message = message;
        chat.msgUser = new EnterRoomResult.EnterRoomUserItem();
        chat.msgUser.id = "u0";
        chat.msgUser.name = "Host";
        if (vip) {
            chat.msgUser.vipInfo = new UserVipInfo();
            chat.msgUser.vipInfo.active = true;
            chat.msgUser.vipInfo.lvl = 3;
        }
        return chat;
    }

    @Test
    public void roomMessagesAreShownByKindWithTheSendersName() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            FMRoomContextImpl fm = FMRoomActivityTest.enterFmRoom(new RecordingSocketContext());
            fm.getMessageList().addMsg(chat("hello", true), false);
            fm.getMessageList().addMsg(chat("bye", false), false);
            ServerActionRoomChat gift = chat("sent a rose", false);
            gift.gift = new ServerActionChat.ServerActionChatGift();
            fm.getMessageList().addMsg(gift, false);

            FmRoomMessageAdapter adapter = new FmRoomMessageAdapter(fm.getMessageList());
            assertEquals(4, adapter.getItemCount());
            assertEquals(FmRoomMessageAdapter.SYSTEM_MSG, adapter.getItemViewType(0));
            assertEquals(FmRoomMessageAdapter.CHAT_MSG, adapter.getItemViewType(1));
            assertEquals(FmRoomMessageAdapter.GIFT_MSG, adapter.getItemViewType(3));

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            RecyclerView parent = new RecyclerView(activity);
            parent.setLayoutManager(new LinearLayoutManager(activity));
            RecyclerView.ViewHolder welcome = adapter.createViewHolder(parent, adapter.getItemViewType(0));
            adapter.bindViewHolder(welcome, 0);
            assertEquals("Fm room welcome", ((TextView) welcome.itemView.findViewById(R.id.system_msg)).getText().toString());

            RecyclerView.ViewHolder row = adapter.createViewHolder(parent, adapter.getItemViewType(1));
            adapter.bindViewHolder(row, 1);
            assertEquals("VIP 3", ((TextView) row.itemView.findViewById(R.id.user_vip)).getText().toString());
            assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.user_vip).getVisibility());
            adapter.bindViewHolder(row, 2);
            assertEquals(View.GONE, row.itemView.findViewById(R.id.user_vip).getVisibility());
            TextView text = (TextView) ((FrameLayout) row.itemView.findViewById(R.id.msg_container)).getChildAt(0);
            assertEquals("bye", text.getText().toString());
        }
    }
}
