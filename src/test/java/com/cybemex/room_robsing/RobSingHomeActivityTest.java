package com.cybemex.room_robsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestLobbySocketServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RobSingHomeActivityTest {

    @Test
    public void theSoloHallsPushesAppearInTheLobbyList() throws Exception {
        try (TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            RobSingHomeActivity activity = Robolectric.buildActivity(RobSingHomeActivity.class).setup().get();
            // the hot, quick and rank entries show
            assertTrue(activity.binding.clTypeHot.getWidth() > 0 && activity.binding.clTypeRank.getHeight() > 0);

            // The screen joins the solo_hall channel, whose pushes then reach its list.
            String register = lobby.awaitFrame("register_channel");
            assertTrue(register, register.contains("solo_hall"));
            lobby.push("notify_server", new JSONObject("{\"type\":\"solo_hall\",\"data\":{\"from\":\"system\",\"msg\":\"A new round starts\"}}"));
            assertTrue(TestApiServer.until(() -> activity.binding.recyclerView.getChildCount() == 1));
            TextView title = activity.binding.recyclerView.getChildAt(0).findViewById(R.id.title_text);
            assertEquals("A new round starts", title.getText().toString());
        }
    }
}
