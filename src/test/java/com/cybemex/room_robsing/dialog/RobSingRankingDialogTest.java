package com.cybemex.room_robsing.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cybemex.room_robsing.R;
import com.cybemex.room_robsing.action.ServerActionSingOver;
import com.cybemex.room_robsing.context.RobSingContextImpl;
import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;

@RunWith(RobolectricTestRunner.class)
public class RobSingRankingDialogTest {

    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> TestApiServer.ok("{}"));
    }

    @After
    public void tearDown() {
        server.close();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    /**
     * The ranking that the room shows when a song is over (RobSingTopView.onSingOver): one row a
     * singer, best score first, the seat's own result in the header, empty rows hidden.
     */
    @Test
    public void singOverRanksTheSingersAndHidesTheEmptyRows() {
        GlobalUserState.getGlobalState().setUserId("u1");
        String json = "{\"position\":1,\"room\":{\"room_id\":\"s1\",\"type\":\"solo_sing\",\"title\":\"Sing\",\"password\":\"\","
                + "\"users\":{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0,\"is_master\":true},"
                + "\"1\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":1}},"
                + "\"locked_positions\":[],\"config\":{\"room_info\":{\"player_count\":6}}}}";
        EnterRoomResult result = GsonParser.getGson().fromJson(json, EnterRoomResult.class);
        RobSingContextImpl context = new RobSingContextImpl(new RoomSocketContextImpl("t", new SocketEngine("room", "audio", "")), result);
        ServerActionSingOver singOver = GsonParser.getGson().fromJson(
                "{\"scores\":{\"u1\":{\"score\":70},\"u0\":{\"score\":90}}}", ServerActionSingOver.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        RobSingRankingDialog dialog = new RobSingRankingDialog(activity, context);
        dialog.setRanking(singOver.getScores());
        dialog.show();

        View root = dialog.findViewById(R.id.lcl_rob_sing_ranking0).getRootView();
        assertEquals("Ann", name(root.findViewById(R.id.lcl_rob_sing_ranking1)));
        assertEquals("Bob", name(root.findViewById(R.id.lcl_rob_sing_ranking2)));
        assertEquals(View.INVISIBLE, root.findViewById(R.id.lcl_rob_sing_ranking3).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.lcl_rob_sing_ranking6).getVisibility());
        assertEquals("Bob", name(root.findViewById(R.id.lcl_rob_sing_ranking0)));
        assertEquals("2", ((TextView) root.findViewById(R.id.lcl_rob_sing_ranking0).findViewById(R.id.tv_number)).getText().toString());
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.ltv_randking_dialog_name)).getText().toString();
    }
}
