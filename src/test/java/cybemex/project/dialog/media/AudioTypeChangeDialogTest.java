package cybemex.project.dialog.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.fmroom.FMRoomSecondFragment;
import org.robolectric.android.controller.ActivityController;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.store.StoreUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AudioTypeChangeDialogTest {

    @After
    public void tearDown() {
        StoreUtils.setAudioType(0);
    }

    @Test
    public void choosingMediaModeInTheFmRoomStoresItAndSwitchesTheRoomsSound() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            // a room on a voice-engine room of type 1, whose title offers the media button
            ActivityController<FMRoomActivity> screen = FMRoomActivityTest.enter(room, FMRoomActivityTest.entry(0,
                    "{\"0\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":0,\"is_master\":true}}", "{\"detail\":{\"screens\":1}}")
                    .replace("\"media_server\":{", "\"media_server\":{\"quality\":1,"));
            FMRoomActivity activity = screen.get();
            assertEquals(0, activity.roomContext.getSoundType());
            // The media button on the title of the room's page.
            View page = activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof FMRoomSecondFragment).findFirst().get().requireView();

            tap(page.findViewById(R.id.iv_media));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof AudioTypeChangeDialog);
            assertTrue(((RadioButton) dialog.findViewById(R.id.rb_call)).isChecked());
            ((RadioButton) dialog.findViewById(R.id.rb_media)).setChecked(true);
            dialog.findViewById(R.id.btn_sure).performClick();

            assertFalse(dialog.isShowing());
            assertEquals(2, StoreUtils.getAudioType());
            assertEquals(1, activity.roomContext.getSoundType());
            screen.pause().stop().destroy();
        }
    }
}
