package com.quavonor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.garteria.RxToolKit;
import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;

import cybemex.project.common.model.ServerGet;
import cybemex.project.minigame.MiniGameActivity;
import cybemex.project.minigame.model.GlobalSocketJoinRoom;
import cybemex.project.minigame.model.MiniGameLaunch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityMiniGameHelperTest {

    private MainActivityMiniGameHelper helper;

    @After
    public void tearDown() {
        helper.destroy();
        GlobalUserState.getGlobalState().setGaming(false);
    }

    @Test
    public void matchedMiniGameFromTheLobbySocketOpensTheGame() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new MainActivityMiniGameHelper(home);
        shadowOf(Looper.getMainLooper()).idle();

        GlobalSocketJoinRoom join = new GlobalSocketJoinRoom();
        join.data = new ServerGet();
        join.data.type = "mini_game";
        join.data.room_id = "m42";
        join.data.server = "wss://game.invalid";
        join.data.mini_game = new ServerGet.ServerGetMiniGame();
        join.data.mini_game.game_id = "g7";
        join.data.mini_game.name = "Draw";
        join.data.mini_game.url = "https://game.invalid/draw";
        RxToolKit.post(join);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MiniGameActivity.class.getName(), started.getComponent().getClassName());
        MiniGameLaunch launch = (MiniGameLaunch) TransportHelper.getTransport("MiniGameActivity");
        assertEquals("g7", launch.getGameId());
        assertEquals("m42", launch.getRoomId());
        assertEquals("https://game.invalid/draw", launch.getGameUrl());
        assertEquals(true, GlobalUserState.getGlobalState().isGaming());
    }
}
