package cybemex.project.fmroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.material.tabs.TabLayout;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.common.utils.MessageUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FmRoomDecorationActivityTest {

    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApiServer.forRetrofit(call -> TestApiServer.ok("{\"seat\":[],\"audience_d_s\":[],\"guest_d_s\":["
                + "{\"type\":\"default_empty\",\"name\":\"None\"},{\"type\":\"gold\",\"name\":\"Gold\"},{\"type\":\"silver\",\"name\":\"Silver\"}]}"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theGuestSeatsListTheRoomsDecorationsWithTheCurrentOneChosen() throws Exception {
        // As the FM room's bottom settings build it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FmRoomDecorationActivity.class)
                .putExtra("VIP", "gold").putExtra("VIP_AROUND", "null").putExtra("AUDIENCE", "null");
        IntentDataHelper.setRoomId(intent, "fm1");
        FmRoomDecorationActivity activity = Robolectric.buildActivity(FmRoomDecorationActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.mRoomDecorateTab);
        assertEquals(MessageUtils.getString(R.string.room_vip), tabs.getTabAt(0).getText().toString());
        assertEquals(MessageUtils.getString(R.string.room_audience), tabs.getTabAt(1).getText().toString());

        TestApiServer.Call call = server.next();
        assertEquals("GET /room/seat/decorations?room_id=fm1", call.method + " " + call.uri);
        VipDecorationFragment vip = (VipDecorationFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VipDecorationFragment).findFirst().get();
        assertTrue(TestApiServer.until(() -> vip.getVipSeatAdapter().getItemCount() == 3));
        List<String> chosen = vip.getRoomDecorationModel().getVipSeatDecorItems().stream()
                .filter(item -> item.selected).map(item -> item.type).collect(Collectors.toList());
        assertEquals(List.of("gold"), chosen);
        assertFalse(activity.isFinishing());
    }
}
