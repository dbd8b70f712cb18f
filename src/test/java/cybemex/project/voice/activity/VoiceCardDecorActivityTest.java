package cybemex.project.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.voice.config.VoiceRoomConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class VoiceCardDecorActivityTest {

    @After
    public void tearDown() {
        VoiceRoomConfig.clearConfig();
    }

    @Test
    public void theRoomsCardsFollowTheDefaultAndTheChosenOneIsDressed() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/room/list_bg/list")
                ? "{\"arr\":[{\"bg_type\":\"gold\",\"name\":\"Gold\",\"using\":false,\"is_forever\":true},"
                        + "{\"bg_type\":\"rose\",\"name\":\"Rose\",\"using\":false,\"is_forever\":true}]}"
                : "\"ok\""))) {
            GlobalUserState.getGlobalState().setCurRoomId("r4");
            VoiceCardDecorActivity activity = Robolectric.buildActivity(VoiceCardDecorActivity.class).setup().get();
            RecyclerView cards = activity.findViewById(R.id.card_list);
            assertTrue(TestApiServer.until(() -> cards.getAdapter().getItemCount() == 3));
            assertEquals("/room/list_bg/list?room_id=r4", api.next().uri);

            cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            cards.layout(0, 0, 1080, 1920);
            cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_card_bg).performClick();
            Dialog preview = ShadowDialog.getLatestDialog();
            preview.findViewById(R.id.lb_confirm).performClick();
            assertTrue(TestApiServer.until(() -> "Gold".equals(VoiceRoomConfig.getRoomCard())));
            TestApiServer.Call set = api.next();
            assertEquals("/room/list_bg/set", set.uri);
            assertTrue(set.body, set.body.contains("\"bg_type\":\"gold\"") && set.body.contains("\"room_id\":\"r4\""));
        }
    }
}
