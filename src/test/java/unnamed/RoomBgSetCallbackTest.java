package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.roombg.RoomBgSetActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RoomBgSetCallbackTest {

    private static final String ANSWER = "{\"config\":{\"min_type_3_level\":4},\"cover\":{\"image_id\":\"c1\",\"url\":\"http://bg/cover.png\"},"
            + "\"current\":{\"bg_type\":3,\"type\":\"custom\",\"url\":\"http://bg/cur.png\",\"image_id\":\"\","
            + "\"left\":{\"type\":\"custom\",\"url\":\"http://bg/u1.png?v=1\"},\"center\":{\"type\":\"custom\",\"url\":\"\"},"
            + "\"right\":{\"type\":\"default\",\"url\":\"http://bg/d3.png\"}},"
            + "\"default_bg\":[\"http://bg/d0.png\",\"http://bg/d1.png\",\"http://bg/d2.png\",\"http://bg/d3.png\"],"
            + "\"images\":[{\"_id\":\"1\",\"image_id\":\"i1\",\"url\":\"http://bg/u1.png\"},{\"_id\":\"2\",\"image_id\":\"i2\",\"url\":\"http://bg/u2.png\"}],"
            + "\"max_image\":6,\"upload_limit\":3,\"upload_times\":1}";

    @Test
    public void longPressingTheCoverOffersToDeleteItAndTheDeleteGoesOutForThisRoom() throws Exception {
        GlobalUserState.getGlobalState().setCurRoomId("r9");
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(ANSWER))) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomBgSetActivity.class)
                    .putExtra("room_type", "fm_room").putExtra("room_id", "r9");
            RoomBgSetActivity activity = Robolectric.buildActivity(RoomBgSetActivity.class, intent).setup().get();
            assertTrue(TestApiServer.until(() -> "http://bg/cover.png".equals(activity.getUrl())));

            activity.findViewById(R.id.cover_upload_iv).performLongClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet.isShowing());
            ViewGroup items = (ViewGroup) ((ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
            TextView delete = (TextView) items.getChildAt(0);
            assertEquals(activity.getString(R.string.delete), delete.getText().toString());
            delete.performClick();
            assertFalse(sheet.isShowing());

            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(c -> c.uri.equals("/room/deleteImage"))));
            JSONObject sent = new JSONObject(api.calls.stream().filter(c -> c.uri.equals("/room/deleteImage")).findFirst().get().body);
            assertEquals("r9", sent.getString("room_id"));
            assertEquals("c1", sent.getString("image_id"));
            assertEquals("http://bg/cover.png", sent.getString("url"));
        }
    }
}
