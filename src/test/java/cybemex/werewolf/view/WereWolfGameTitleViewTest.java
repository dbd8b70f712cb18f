package cybemex.werewolf.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calmelix.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestLobbySocketServer;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.WereWolfRoomContextTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WereWolfGameTitleViewTest {

    @Test
    public void theGameTitleShowsTheMoneyThatTheLobbyPushes() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"));
             TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            WereWolfRoomContext context = WereWolfRoomContextTest.enter(activity);
            View root = LayoutInflater.from(activity).inflate(R.layout.layout_werewolf_activity_game, null);
            new WereWolfGameTitleView(context, root);

            lobby.push("notify_server", new JSONObject("{\"type\":\"user_money_changed\",\"data\":{\"money\":{\"dim\":31,\"gold\":4}}}"));
            TextView gold = root.findViewById(R.id.gold_value);
            assertTrue(TestApiServer.until(() -> "4".contentEquals(gold.getText())));
            assertEquals("31", ((TextView) root.findViewById(R.id.dim_value)).getText().toString());
        }
    }
}
