package cybemex.project.hig.bounty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.R;
import com.garteria.transport.TransportHelper;

import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.model.action.ServerActionSystemNotify;
import cybemex.project.common.utils.IntentDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BountyGoActivityTest {

    private static BountyGoActivity open(String roomId) {
        ServerActionSystemNotify notify = new ServerActionSystemNotify();
        notify.data = new ServerActionSystemNotify.BuountyGoData();
        notify.data.room_id = roomId;
        TransportHelper.putTransportable("BountyGoActivity", notify);
        return Robolectric.buildActivity(BountyGoActivity.class).setup().get();
    }

    @Test
    public void confirmingEntersTheNotifiedBountyRoom() {
        BountyGoActivity activity = open("b9");
        activity.findViewById(R.id.btn_sure).performClick();
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoomLaunchActivity.class.getName(), launch.getComponent().getClassName());
        EnterRoomPayload payload = IntentDataHelper.getEnterRoomPayload(launch);
        assertEquals("b9", payload.roomId);
        assertEquals("sud_high", payload.gameType);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingOrAnEmptyRoomOnlyCloses() {
        BountyGoActivity cancelled = open("b9");
        cancelled.findViewById(R.id.btn_cancel).performClick();
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getNextStartedActivity());

        BountyGoActivity empty = open("");
        empty.findViewById(R.id.btn_sure).performClick();
        assertTrue(empty.isFinishing());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }
}
