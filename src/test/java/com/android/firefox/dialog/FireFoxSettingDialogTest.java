package com.android.firefox.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.firefox.R;
import com.android.firefox.activity.FireFoxLobbyActivity;
import com.android.firefox.model.FireFoxGameConfig;
import com.cybemex.lib_tools.network.SP;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FireFoxSettingDialogTest {

    private FireFoxLobbyActivity lobby;

    @After
    public void tearDown() {
        SP.getInstance().putBoolean("BGM_CLOSE", false);
        SP.getInstance().putBoolean("SHAKE_CLOSE", false);
        if (lobby != null && !lobby.isFinishing()) {
            lobby.finish();
        }
    }

    private FireFoxSettingDialog openSettings() {
        TestRooms.openGlEs2();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        FireFoxLobbyActivity.Companion.start(home);
        lobby = Robolectric.buildActivity(FireFoxLobbyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        lobby.getLobbyView().getMSetting().performClick();
        return (FireFoxSettingDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theLobbySettingsSwitchMusicAndShakeOffAndKeepTheChoice() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            FireFoxSettingDialog settings = openSettings();
            settings.findViewById(R.id.bgm).performClick();
            settings.findViewById(R.id.shake).performClick();
            assertTrue(new FireFoxGameConfig().isBgmClosed());
            assertTrue(new FireFoxGameConfig().isShakeClosed());
        }
    }

    @Test
    public void theRecordLinkLeavesTheLobbyForTheHistoryPage() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            FireFoxSettingDialog settings = openSettings();
            settings.findViewById(R.id.text4).performClick();
            assertFalse(settings.isShowing());
            assertTrue(lobby.isFinishing());
        }
    }
}
