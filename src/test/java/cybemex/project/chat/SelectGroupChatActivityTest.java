package cybemex.project.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.fmroom.dialog.FMShareDialogTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectGroupChatActivityTest {

    @Test
    public void theGroupChatsLoadAndTheSearchFiltersThemByNameOrNumber() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/crowd_chat/list?page=1")
                     ? TestApiServer.ok("{\"total\":2,\"datas\":[{\"crowd_id\":\"3120\",\"name\":\"Singers\"},{\"crowd_id\":\"55\",\"name\":\"Dancers\"}]}")
                     : call.uri.startsWith("/crowd_chat/list") ? TestApiServer.ok("{\"total\":2,\"datas\":[]}") : room.api(call))) {
            // A listener of the entered FM room shares it into a group chat from the room's share sheet.
            ActivityController<FMRoomActivity> screen = FMRoomActivityTest.enterFmRoom(room);
            tap(screen.get().findViewById(R.id.iv_share));
            ActivityController<Activity> share = TestRooms.open(TestRooms.nextScreen());
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            sheet.layout(0, 0, 1080, 1920);
            View item = FMShareDialogTest.withText(sheet, share.get().getString(R.string.share_sytarex_group_chat));
            ((View) item.getParent()).findViewById(R.id.iv_voice_share).performClick();
            ActivityController<SelectGroupChatActivity> select = TestRooms.open(shadowOf(share.get()).getNextStartedActivity());
            SelectGroupChatActivity activity = select.get();
            RecyclerView list = activity.findViewById(R.id.rv_group);
            assertTrue(TestApiServer.until(() -> list.getAdapter().getItemCount() == 2));
            assertTrue(api.calls.stream().anyMatch(call -> call.uri.equals("/crowd_chat/list?page=1")));

            EditText search = activity.findViewById(R.id.mFriendSearch);
            search.setText("12");
            assertEquals(1, list.getAdapter().getItemCount());
            search.setText("Dan");
            assertEquals(1, list.getAdapter().getItemCount());
            search.setText("zz");
            assertEquals(0, list.getAdapter().getItemCount());
            TextView empty = activity.findViewById(R.id.ltv_not_moment);
            assertEquals(View.VISIBLE, empty.getVisibility());
            assertEquals(MessageUtils.getString(R.string.conversation_chat_not_related_group_chats), empty.getText().toString());
            search.setText("");
            assertEquals(2, list.getAdapter().getItemCount());
            select.pause().stop().destroy();
            screen.pause().stop().destroy();
        }
    }
}
