package cybemex.werewolf.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.calmelix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.werewolf.WereWolfGameActivity;
import org.junit.After;
import cybemex.project.store.StoreUtils;

@RunWith(RobolectricTestRunner.class)
public class WereWolfChangeMediaDialogTest {

    @After
    public void tearDown() {
        WereWolfRoomPasswordDialogTest.leave();
    }

    @Test
    public void switchingToMediaSoundStoresItAndSwitchesTheRoomsAudio() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            WereWolfGameActivity game = WereWolfRoomPasswordDialogTest.openAsMaster(room);

            game.findViewById(R.id.iv_media).performClick();
            WereWolfChangeMediaDialog dialog = (WereWolfChangeMediaDialog) ShadowDialog.getLatestDialog();
            assertTrue(((RadioButton) dialog.findViewById(com.R.id.rb_call)).isChecked());
            ((RadioButton) dialog.findViewById(com.R.id.rb_media)).setChecked(true);
            dialog.getTwoButtonRight().performClick();
            assertFalse(dialog.isShowing());
            assertEquals(2, StoreUtils.getAudioType());
            assertEquals(1, game.getWereWolfGameContext().getAudioConfig().sound_type);
        }
    }
}
