package cybemex.project.fmroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.common.engine.TestRoomSocketServer;

/** The FM room master's setting sheet, opened from the title's setting button. */
@RunWith(RobolectricTestRunner.class)
public class FMBottomSettingDialogTest {

    private TestRoomSocketServer room;
    private TestApiServer api;
    private ActivityController<FMRoomActivity> screen;
    private FMRoomActivity activity;

    @Before
    public void setUp() throws Exception {
        // each request of the room and its page answered in the form its caller parses
        room = new TestRoomSocketServer("");
        api = new TestApiServer(room::api);
        screen = FMRoomActivityTest.enterAsMaster(room, 1);
        activity = screen.get();
    }

    @After
    public void tearDown() throws Exception {
        // the room screen stays registered on EventBus until it is destroyed
        screen.pause().stop().destroy();
        api.close();
        room.close();
    }

    /** Opens the sheet as the master does: the setting button of the title on the room's page. */
    public static FMBottomSettingDialog openSettings(FMRoomActivity activity) throws InterruptedException {
        // the button takes no second tap within half a second of the clock
        Thread.sleep(600);
        tap(FMRoomActivityTest.secondPage(activity).requireView().findViewById(R.id.iv_setting));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof FMBottomSettingDialog);
        return (FMBottomSettingDialog) dialog;
    }

    /** Touches the sheet's tile of this label at its label. */
    public static void clickItem(Dialog dialog, int text) {
        clickItem(dialog, text, R.id.tv_text);
    }

    /** Touches the sheet's tile of this label at its part ({@code R.id.iv_image}, its icon, or {@code R.id.tv_text}, its label). */
    public static void clickItem(Dialog dialog, int text, int part) {
        ShadowLooper.idleMainLooper();
        RecyclerView items = dialog.findViewById(R.id.rv_flowLayout);
        String want = dialog.getContext().getString(text);
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < items.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) items.getChildAt(i);
            String label = ((TextView) row.findViewById(R.id.tv_text)).getText().toString();
            seen.append(label).append('|');
            if (label.equals(want)) {
                tap(row.findViewById(part));
                return;
            }
        }
        throw new AssertionError(want + " not in " + seen);
    }

    /** Each tile takes a touch on its icon and on its label. */
    @Test
    public void theMasterOpensThreeScreensAndPrivateMode() throws Exception {
        FMBottomSettingDialog dialog = openSettings(activity);
        clickItem(dialog, R.string.str_fm_open_three_screen, R.id.iv_image);
        ShadowLooper.idleMainLooper();
        assertEquals("{\"type\":\"screens\",\"detail\":3}", room.sent("update_right_detail").toString());
        assertFalse(dialog.isShowing());

        FMBottomSettingDialog again = openSettings(activity);
        clickItem(again, R.string.str_private_mode, R.id.tv_text);
        ShadowLooper.idleMainLooper();
        assertTrue(room.frames.toString(), TestApiServer.until(() -> room.frames.stream()
                .anyMatch(frame -> frame.replace("\\\"", "\"").contains("\"payload\":{\"type\":\"inprivate\",\"detail\":1}"))));
        assertFalse(again.isShowing());
    }
}
