package cybemex.project.dialog.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentActivity;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.context.impl.FMRoomContextImpl;
import cybemex.project.fmroom.FMMultiUIWatcher;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.store.StoreUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AudioTypeChangeDialogTest {

    private FMMultiUIWatcher watcher;

    @After
    public void tearDown() {
        if (watcher != null) watcher.destroy();
        StoreUtils.setAudioType(0);
    }

    @Test
    public void choosingMediaModeInTheFmRoomStoresItAndSwitchesTheRoomsSound() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(
                call.uri.contains("/config/audio_v2") ? "{\"sidebar_button_list\":[]}" : "{}"))) {
            FMRoomContextImpl fm = FMRoomActivityTest.enterFmRoom(new RecordingSocketContext());
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // The room's page with its title, as FMRoomSecondFragment.onViewCreated builds it.
            View page = LayoutInflater.from(activity).inflate(R.layout.layout_fm_second_fragment, null);
            watcher = new FMMultiUIWatcher(page, fm);
            assertEquals(0, fm.getSoundType());

            page.findViewById(R.id.iv_media).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof AudioTypeChangeDialog);
            assertTrue(((RadioButton) dialog.findViewById(R.id.rb_call)).isChecked());
            ((RadioButton) dialog.findViewById(R.id.rb_media)).setChecked(true);
            dialog.findViewById(R.id.btn_sure).performClick();

            assertFalse(dialog.isShowing());
            assertEquals(2, StoreUtils.getAudioType());
            assertEquals(1, fm.getSoundType());
        }
    }
}
