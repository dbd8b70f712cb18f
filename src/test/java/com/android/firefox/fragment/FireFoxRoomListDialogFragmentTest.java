package com.android.firefox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.android.firefox.R;
import com.android.firefox.activity.FireFoxLobbyActivity;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.utils.IntentDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FireFoxRoomListDialogFragmentTest {

    private static TestApiServer.Call awaitList(TestApiServer api) throws InterruptedException {
        for (TestApiServer.Call call = api.next(); call != null; call = api.next()) {
            if (call.uri.startsWith("/room/rocketList")) {
                return call;
            }
        }
        throw new AssertionError("no room list request");
    }

    @Test
    public void theLobbysRoomListFiltersByTabAndEntersTheSearchedRoom() throws Exception {
        FireFoxLobbyActivity lobby = null;
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            TestRooms.openGlEs2();
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            FireFoxLobbyActivity.Companion.start(home);
            lobby = Robolectric.buildActivity(FireFoxLobbyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            lobby.getLobbyView().getMSearch().performClick();
            ShadowLooper.idleMainLooper();
            FireFoxRoomListDialogFragment list = (FireFoxRoomListDialogFragment) lobby.getSupportFragmentManager().findFragmentByTag("room_list");
            assertTrue(awaitList(api).uri.contains("childType=rocket_primary&statusType=all"));

            list.requireDialog().findViewById(R.id.playing).performClick();
            assertTrue(awaitList(api).uri.contains("statusType=start"));

            ((EditText) list.requireDialog().findViewById(R.id.search)).setText(" r9 ");
            list.requireDialog().findViewById(R.id.sure).performClick();
            Intent launch = shadowOf(lobby).getNextStartedActivity();
            assertEquals(RoomLaunchActivity.class.getName(), launch.getComponent().getClassName());
            EnterRoomPayload payload = IntentDataHelper.getEnterRoomPayload(launch);
            assertEquals("r9", payload.roomId);
            assertEquals("hig_rocket", payload.gameType);
        } finally {
            if (lobby != null) {
                lobby.finish();
            }
        }
    }
}
