package cybemex.project.common.exhibition.gift.wall.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.exhibition.gift.wall.GiftWallActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GiftWallSettingActivityTest {

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1410, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 960, 1410);
    }

    @Test
    public void theSortPagesChoiceIsSavedAndShownOnTheSettings() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/gift_map/received_gift_detail_list?user_id=u1")
                ? TestApiServer.ok("{\"show_count\":3,\"received_count\":2,\"my_score\":150,\"show_list\":[{\"type\":\"rose\",\"name\":\"Rose\",\"count\":2,\"cat_type\":1}],"
                        + "\"received_all\":[{\"type\":\"rose\",\"name\":\"Rose\",\"count\":2,\"cat_type\":1},{\"type\":\"star\",\"name\":\"Star\",\"count\":1,\"cat_type\":1}],\"hide_list\":[]}")
                : TestApiServer.ok("{}"))) {
            // the script opens the user's own gift wall; its setting button opens the settings
            TestRooms.script(script -> script.sendMessageToNative("{\"action\":\"ACTION_OPEN_GIFT_COLLECTION\","
                    + "\"params\":{\"id\":\"u1\",\"name\":\"Bob\",\"image\":\"\"}}")).unRegisterBridgeFilter();
            ActivityController<GiftWallActivity> wall = TestRooms.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            // the wall's answer shows the button on the user's own wall and makes it the settings' button
            View setting = wall.get().findViewById(R.id.iv_setting);
            assertTrue(TestApiServer.until(() -> setting.isShown() && setting.hasOnClickListeners()));
            tap(setting);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ActivityController<GiftWallSettingActivity> controller = TestRooms.open(intent);
            GiftWallSettingActivity settings = controller.get();

            // the sort page: the star, received but not shown, is chosen from the lower grid
            settings.findViewById(R.id.tv_setting).performClick();
            ShadowLooper.idleMainLooper();
            layOut(settings.getWindow().getDecorView());
            RecyclerView down = settings.getSortFragment().requireView().findViewById(R.id.gifts_gridView2);
            down.getChildAt(0).findViewById(R.id.gift_record_item_iv).performClick();
            settings.findViewById(R.id.tv_finish).performClick();

            // the display list goes to the server; the sort page closes and the settings show both gifts
            JSONObject sent = new JSONObject(api.next("/gift_map/set_show_list").body).getJSONObject("set_info");
            assertEquals("[\"rose\",\"star\"]", sent.getJSONArray("list").toString());
            assertEquals(3, sent.getInt("show_count"));
            RecyclerView shown = settings.getSettingFragment().requireView().findViewById(R.id.gifts_gridView);
            assertTrue(TestApiServer.until(() -> shown.getAdapter().getItemCount() == 2));
            layOut(settings.getWindow().getDecorView());
            assertTrue(TestRooms.shows(shown, "Star"));
            assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_setting).getVisibility());
            assertEquals(1f, settings.findViewById(R.id.fragment_container).getAlpha(), 0f);
            controller.pause().stop().destroy();
            wall.pause().stop().destroy();
        }
    }
}
