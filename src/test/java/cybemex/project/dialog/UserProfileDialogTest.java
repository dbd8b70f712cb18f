package cybemex.project.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserProfileDialogTest {

    private static UserProfileCBean seat(boolean selfIsMaster, boolean inRoom) {
        return new UserProfileCBean(2, false, true, false, false, selfIsMaster, false, false, false,
                false, false, false, false, false, false, false, false, false, inRoom);
    }

    @Test
    public void theCardShowsTheUserAndGivesTheMasterTheSeatActions() throws Exception {
        GlobalUserState.getGlobalState().setToken("tok");
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(
                "{\"id\":\"u7\",\"uid\":123,\"name\":\"Bea\",\"popular\":5,\"game\":{\"level\":3}}"))) {
            Activity room = Robolectric.buildActivity(Activity.class).setup().get();
            UserProfileDialog card = new UserProfileDialog(room, "u7", seat(true, true), null);
            card.show();
            TextView name = card.findViewById(R.id.tv_name);
            TestApiServer.until(() -> "Bea".contentEquals(name.getText()));

            TestApiServer.Call call = api.calls.stream().filter(c -> c.uri.equals("/user/info")).findFirst().get();
            JSONObject sent = new JSONObject(call.body);
            assertEquals("u7", sent.getString("user_id"));
            assertTrue(sent.getBoolean("room_status"));
            assertEquals("Bea", name.getText().toString());
            assertEquals(View.VISIBLE, card.findViewById(R.id.button_view).getVisibility());

            UserProfileDialog visitor = new UserProfileDialog(room, "u7", seat(false, true), null);
            assertEquals(View.GONE, visitor.findViewById(R.id.button_view).getVisibility());
        }
    }
}
