package cybemex.project.fmroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.model.VoiceToOnlineBridgeBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FMOnLineActivityTest {

    private TestApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> TestApiServer.ok("{}"));
    }

    @After
    public void tearDown() {
        api.close();
    }

    @Test
    public void theRoomsMembersAreListedAndTheSearchNarrowsThem() {
        FMRoomActivityTest.enterFmRoom(new RecordingSocketContext());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // As the title bar's member count opens it.
        VoiceToOnlineBridgeBean bean = new VoiceToOnlineBridgeBean();
        bean.isForceUpseat = false;
        bean.newPosition = 100;
        bean.roomTitle = MessageUtils.getString(R.string.room_member);
        FMOnLineActivity.Companion.start(caller, bean);
        FMOnLineActivity activity = Robolectric.buildActivity(FMOnLineActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals(MessageUtils.getString(R.string.room_member), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, activity.adapter.getItemCount());

        activity.searchInput.setText("Hos");
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals("u0", activity.getDisplayedUsers().get(0).id);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_clear).getVisibility());
        activity.findViewById(R.id.iv_clear).performClick();
        assertEquals(2, activity.adapter.getItemCount());
    }
}
