package cybemex.project.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.R;
import com.nornedex.GlobalUserState;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.online.bean.EventCloseApplySeat;
import cybemex.project.online.rankseat.RankSeatContextImpl;
import cybemex.project.online.rankseat.RecordingRankSeatService;

@RunWith(RobolectricTestRunner.class)
public class RoomMembersDialogTest {

    @Test
    public void dialogShowsTheQueuePageAndClosesWhenTheRoomStopsQueueing() {
        GlobalUserState.getGlobalState().setUserId("me");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RoomMembersDialog dialog = new RoomMembersDialog(activity, new RoomMembersContext(new RankSeatContextImpl(new RecordingRankSeatService())));
        dialog.show();
        ShadowLooper.idleMainLooper();

        assertEquals(View.GONE, dialog.findViewById(R.id.tab_layout).getVisibility());
        assertEquals("Online apply", ((TextView) dialog.findViewById(R.id.btn_action)).getText().toString());
        assertTrue(EventBus.getDefault().isRegistered(dialog));

        EventBus.getDefault().post(new EventCloseApplySeat(true));
        assertFalse(dialog.isShowing());
        assertFalse(EventBus.getDefault().isRegistered(dialog));
    }
}
