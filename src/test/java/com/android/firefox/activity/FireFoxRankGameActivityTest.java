package com.android.firefox.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.firefox.R;
import com.android.firefox.dialog.FireFoxRankIntroduceDialog;
import com.android.firefox.manager.FireFoxRankManager;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FireFoxRankGameActivityTest {

    @Test
    public void theLobbysRankScreenOpensAndItsHelpButtonExplainsTheRanks() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            TestRooms.openGlEs2();
            Activity lobby = Robolectric.buildActivity(Activity.class).setup().get();
            // As the lobby's startRank hands its own manager, built without a game context.
            FireFoxRankGameActivity.Companion.start(lobby, new FireFoxRankManager(null));
            FireFoxRankGameActivity rank = Robolectric.buildActivity(FireFoxRankGameActivity.class,
                    shadowOf(lobby).getNextStartedActivity()).setup().get();
            assertFalse(rank.isFinishing());
            assertTrue(rank.findViewById(R.id.start_rank).getWidth() > 0);
            rank.findViewById(R.id.help).performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof FireFoxRankIntroduceDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
