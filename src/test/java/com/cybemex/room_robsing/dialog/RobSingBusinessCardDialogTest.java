package com.cybemex.room_robsing.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cybemex.room_robsing.RobSingRoomActivity;
import com.cybemex.room_robsing.context.RobSingContextImpl;
import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;

@RunWith(RobolectricTestRunner.class)
public class RobSingBusinessCardDialogTest {

    @After
    public void tearDown() {
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    public void theCardOfAStrangerInTheRoomSendsAFriendRequest() throws Exception {
        GlobalUserState.getGlobalState().setUserId("u1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/room/authbuffer")
                ? "{\"user_sig\":\"c2ln\",\"user_sig_v3\":\"c2ln\"}"
                : call.uri.startsWith("/user/info") ? "{\"id\":\"u0\",\"name\":\"Ann\",\"is_friend\":false,\"game\":{\"level\":3,\"win\":5,\"lose\":2}}" : "{}"))) {
            String json = "{\"position\":1,\"room\":{\"room_id\":\"s1\",\"type\":\"solo_sing\",\"title\":\"Sing\",\"password\":\"\","
                    + "\"users\":{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0,\"is_master\":true},"
                    + "\"1\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":1}},"
                    + "\"locked_positions\":[],\"config\":{\"room_info\":{\"player_count\":6}}}}";
            EnterRoomResult result = GsonParser.getGson().fromJson(json, EnterRoomResult.class);
            RobSingContextImpl context = new RobSingContextImpl(new RoomSocketContextImpl("t", new SocketEngine("room", "audio", "")), result);
            TransportHelper.putTransportable("RobSingRoomActivity", context);
            Robolectric.buildActivity(RobSingRoomActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();

            context.setRobber(context.findEnterUserById("u0"));
            RobSingBusinessCardDialog card = (RobSingBusinessCardDialog) ShadowDialog.getLatestDialog();
            TextView level = card.findViewById(com.cybemex.room_robsing.R.id.lvt_card_lv);
            assertTrue(TestApiServer.until(() -> "LV.3".contentEquals(level.getText())));
            View addFriend = card.findViewById(com.cybemex.room_robsing.R.id.ltv_card_add_friend);
            assertEquals(View.VISIBLE, addFriend.getVisibility());
            addFriend.performClick();
            assertTrue(TestApiServer.until(() -> !card.isShowing()));
            assertTrue(api.calls.stream().anyMatch(call -> call.uri.equals("/friend/add") && call.body.contains("\"u0\"")));
        }
    }
}
