package cybemex.norlevik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cybemex.project.common.share.ShareBridgeData;

import com.quavonor.share.WereWolfShareProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlightShareActivityTest {

    @Test
    public void aFlightRoomShareOpensTheFlightShareSheetWithTheRoom() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        ShareBridgeData data = new ShareBridgeData("share_from_flight");
        data.userName = "Ann";
        data.roomId = "f7";
        data.password = "";
        new WereWolfShareProvider().shareToSystem(room, data);

        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(FlightShareActivity.class.getName(), intent.getComponent().getClassName());
        FlightShareActivity activity = Robolectric.buildActivity(FlightShareActivity.class, intent).setup().get();
        assertEquals("from_room_flight", activity.shareSource);
        assertEquals("f7", activity.shareExtra);
        assertTrue(activity.shareUrl, activity.shareUrl.endsWith("/hl/flying_chess/share?roomid=f7&type=hig_ludo&password="));
        assertTrue(activity.shareDialog.isShowing());
    }
}
