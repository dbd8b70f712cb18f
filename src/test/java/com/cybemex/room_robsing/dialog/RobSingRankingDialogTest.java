package com.cybemex.room_robsing.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cybemex.room_robsing.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;

@RunWith(RobolectricTestRunner.class)
public class RobSingRankingDialogTest {

    /**
     * The ranking that the entered solo-sing room shows when the server says the song is over
     * (solo_finished): one row a singer, best score first, the seat's own result in the header,
     * empty rows hidden.
     */
    @Test
    public void singOverRanksTheSingersAndHidesTheEmptyRows() throws Exception {
        String users = "{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0,\"is_master\":true},"
                + "\"1\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":1}}";
        try (TestRoomSocketServer room = new TestRoomSocketServer(TestRooms.entry("solo_sing", "s1",
                "{\"seat_d_s\":\"default_empty\",\"right\":{},\"player_count\":6}", users));
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<Activity> screen = TestRooms.open(TestRooms.enter("", "solo_sing", "s1"));
            room.push("solo_finished", new JSONObject("{\"scores\":{\"u1\":{\"score\":70},\"u0\":{\"score\":90}}}"));
            assertTrue(TestApiServer.until(() -> ShadowDialog.getLatestDialog() instanceof RobSingRankingDialog));

            View root = ShadowDialog.getLatestDialog().findViewById(R.id.lcl_rob_sing_ranking0).getRootView();
            assertEquals("Ann", name(root.findViewById(R.id.lcl_rob_sing_ranking1)));
            assertEquals("Bob", name(root.findViewById(R.id.lcl_rob_sing_ranking2)));
            assertEquals(View.INVISIBLE, root.findViewById(R.id.lcl_rob_sing_ranking3).getVisibility());
            assertEquals(View.INVISIBLE, root.findViewById(R.id.lcl_rob_sing_ranking6).getVisibility());
            assertEquals("Bob", name(root.findViewById(R.id.lcl_rob_sing_ranking0)));
            assertEquals("2", ((TextView) root.findViewById(R.id.lcl_rob_sing_ranking0).findViewById(R.id.tv_number)).getText().toString());
            screen.pause().stop().destroy();
        }
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.ltv_randking_dialog_name)).getText().toString();
    }
}
