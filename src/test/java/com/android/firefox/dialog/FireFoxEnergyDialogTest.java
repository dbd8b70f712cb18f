package com.android.firefox.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.android.firefox.R;
import com.android.firefox.activity.FireFoxLobbyActivity;
import com.android.firefox.activity.FireFoxRankGameActivity;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FireFoxEnergyDialogTest {

    @Test
    public void theEnergyToggleOnTheRankScreenAsksTheServerToTurnDoubleEnergyOn() throws Exception {
        FireFoxLobbyActivity lobby = null;
        FireFoxRankGameActivity rank = null;
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(
                call.uri.startsWith("/rocket/operator/getUserInfo") ? "{\"info\":{\"energyCard\":2,\"openExEnergy\":false}}"
                        : call.uri.startsWith("/rocket/operator/setExEnergy") ? "{\"gameUser\":{\"info\":{\"energyCard\":2,\"openExEnergy\":true}}}"
                        : "{}"))) {
            TestRooms.openGlEs2();
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            FireFoxLobbyActivity.Companion.start(home);
            lobby = Robolectric.buildActivity(FireFoxLobbyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            FireFoxLobbyActivity shown = lobby;
            assertTrue(TestApiServer.until(() -> shown.getRankManager().getUserInfo() != null));
            shown.getLobbyView().getMRankGame().performClick();
            rank = Robolectric.buildActivity(FireFoxRankGameActivity.class, shadowOf(lobby).getNextStartedActivity()).setup().get();

            rank.findViewById(R.id.double_energy).performClick();
            FireFoxEnergyDialog dialog = (FireFoxEnergyDialog) ShadowDialog.getLatestDialog();
            TextView status = dialog.findViewById(R.id.ltv_energy_status);
            assertEquals(rank.getString(R.string.fox_rank_energy_close), status.getText().toString());
            dialog.findViewById(R.id.ltv_energy_status_icon).performClick();

            TestApiServer.Call call = api.next();
            while (call != null && !call.uri.equals("/rocket/operator/setExEnergy")) {
                call = api.next();
            }
            assertEquals("/rocket/operator/setExEnergy", call.uri);
            assertTrue(call.body, call.body.contains("\"isOpen\":true"));
            String enabled = rank.getString(R.string.fox_rank_energy_enable);
            assertTrue(TestApiServer.until(() -> enabled.contentEquals(status.getText())));
        } finally {
            if (rank != null) {
                rank.finish();
            }
            if (lobby != null) {
                lobby.finish();
            }
        }
    }
}
