package cybemex.project.common.exhibition.gift.wall.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.R;
import com.garteria.transport.TransportHelper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.exhibition.gift.wall.model.GiftWallInfo;
import cybemex.project.common.tool.GsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftWallSettingActivityTest {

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
    public void theSortPageOpensOverTheSettingsAndFinishingRestoresThem() {
        GiftWallInfo info = GsonParser.getGson().fromJson("{\"show_count\":3,\"received_count\":12,\"my_score\":150,"
                + "\"received_all\":[],\"show_list\":[],\"hide_list\":[]}", GiftWallInfo.class);
        // As the gift wall's setting button hands it over.
        TransportHelper.putTransportable("GiftWallSettingActivity", info);
        GiftWallSettingActivity activity = Robolectric.buildActivity(GiftWallSettingActivity.class).setup().get();
        assertTrue(activity.getSettingFragment().isAdded());
        assertEquals(3, activity.getSortStatus().getSettingCount());
        assertEquals(View.VISIBLE, activity.getSettingText().getVisibility());
        assertEquals(View.GONE, activity.getFinishText().getVisibility());

        activity.getSettingText().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSortFragment().isAdded());
        assertTrue(activity.getSortDirty());
        View container = activity.findViewById(R.id.fragment_container);
        assertFalse(container.isEnabled());
        assertEquals(View.VISIBLE, activity.getFinishText().getVisibility());

        activity.getFinishText().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.getSortFragment().isAdded());
        assertTrue(container.isEnabled());
        assertEquals(1f, container.getAlpha(), 0f);
        assertEquals(View.VISIBLE, activity.getSettingText().getVisibility());
    }
}
