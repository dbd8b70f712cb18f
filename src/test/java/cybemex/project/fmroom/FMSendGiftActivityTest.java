package cybemex.project.fmroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import cybemex.project.common.TestApiServer;
import cybemex.project.online.RecordingSocketContext;

@RunWith(RobolectricTestRunner.class)
public class FMSendGiftActivityTest {

    @Test
    public void membersAreListedFoundByNameAndAPickedOneOpensTheGiftScreen() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            FMRoomActivityTest.enterFmRoom(new RecordingSocketContext());
            FMSendGiftActivity activity = Robolectric.buildActivity(FMSendGiftActivity.class).setup().get();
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
        }
    }
}
