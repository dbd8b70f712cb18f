package com.cybemex.room_robsing.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cybemex.room_robsing.R;
import com.cybemex.room_robsing.RobSingHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.engine.TestLobbySocketServer;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.utils.IntentDataHelper;

@RunWith(RobolectricTestRunner.class)
public class RobSingSearchDialogTest {

    /** The hall's search: a room number enters that room; an empty one keeps the dialog open. */
    @Test
    public void aSearchedRoomNumberEntersThatRoom() throws Exception {
        try (TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            RobSingHomeActivity activity = Robolectric.buildActivity(RobSingHomeActivity.class).setup().get();
            activity.binding.ivSearch.performClick();
            RobSingSearchDialog search = (RobSingSearchDialog) ShadowDialog.getLatestDialog();
            search.findViewById(R.id.lb_confirm).performClick();
            assertTrue(search.isShowing());
            assertNull(shadowOf(activity).getNextStartedActivity());

            ((EditText) search.findViewById(R.id.let_import_room)).setText("4321");
            search.findViewById(R.id.lb_confirm).performClick();
            assertFalse(search.isShowing());
            Intent launch = shadowOf(activity).getNextStartedActivity();
            assertEquals(RoomLaunchActivity.class.getName(), launch.getComponent().getClassName());
            EnterRoomPayload payload = IntentDataHelper.getEnterRoomPayload(launch);
            assertEquals("solo_sing 4321", payload.gameType + " " + payload.roomId);
        }
    }
}
