package com.cybemex.room_robsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.voice.activity.VoiceRoomViewsTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RobSingChairViewTest {

    /** Bob watches Ann's room, whose players go down to four: a tap on the locked fifth chair asks for nothing, one on the fourth asks for it. */
    @Test
    public void aTapOnAnEmptyChairAsksForItUnlessThePlayerCountLocksIt() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<RobSingRoomActivity> screen = RobSingRoomActivityTest.enter(room, 20,
                    "{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0,\"is_master\":true}}", "{\"20\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":20}}");
            room.push("update_config", new JSONObject().put("player_count", 4));
            // Ann gets ready after it: once her mark shows, the room has heard the new count.
            room.push("prepare", new JSONObject().put("position", 0));
            View annReady = screen.get().findViewById(R.id.chair0).findViewById(R.id.tv_prepare);
            assertTrue(TestApiServer.until(() -> annReady.getVisibility() == View.VISIBLE));
            VoiceRoomViewsTest.tap(screen.get().findViewById(R.id.chair4).findViewById(R.id.iv_head));
            VoiceRoomViewsTest.tap(screen.get().findViewById(R.id.chair3).findViewById(R.id.iv_head));
            assertEquals(3, room.sent("up_seat").getInt("dest_position"));
            screen.pause().stop().destroy();
        }
    }
}
