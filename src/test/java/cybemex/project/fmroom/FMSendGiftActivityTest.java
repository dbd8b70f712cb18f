package cybemex.project.fmroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FMSendGiftActivityTest {

    @Test
    public void membersAreListedFoundByNameAndAPickedOneOpensTheGiftScreen() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(call -> call.uri.contains("/notify/get_activity_list_v1") ? TestApiServer.ok("{\"docs\":[]}") : room.api(call))) {
            // The gift button on the action bar of a room of three screens opens the member list.
            ActivityController<FMRoomActivity> screen = FMRoomActivityTest.enter(room,
                    FMRoomActivityTest.entry(1, FMRoomActivityTest.HOST_AND_ME, "{\"detail\":{\"screens\":3}}"));
            tap(screen.get().findViewById(R.id.iv_gift));
            Intent[] members = new Intent[1];
            assertTrue(TestApiServer.until(() -> {
                Intent next = Shadows.shadowOf(screen.get()).getNextStartedActivity();
                if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(FMSendGiftActivity.class.getName())) {
                    members[0] = next;
                }
                return members[0] != null;
            }));
            FMSendGiftActivity activity = TestRooms.<FMSendGiftActivity>open(members[0]).get();
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            assertEquals(2, list.getAdapter().getItemCount());

            ((EditText) activity.findViewById(R.id.et_search)).setText("Zed");
            assertEquals(0, list.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_result_tip).getVisibility());
            ((EditText) activity.findViewById(R.id.et_search)).setText("Ho");
            assertEquals(1, list.getAdapter().getItemCount());

            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            assertEquals("Host", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_name)).getText().toString());
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent gift = Shadows.shadowOf(activity).getNextStartedActivity();
            assertTrue(gift.getComponent().getClassName().endsWith("ExhibitionsActivity"));
            assertTrue(activity.isFinishing());
            screen.pause().stop().destroy();
        }
    }
}
