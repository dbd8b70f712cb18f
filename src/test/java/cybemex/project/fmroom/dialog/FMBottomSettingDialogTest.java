package cybemex.project.fmroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.fmroom.FMRoomSecondFragment;
import cybemex.project.online.RecordingSocketContext;

/** The FM room master's setting sheet, opened from the title's setting button. */
@RunWith(RobolectricTestRunner.class)
public class FMBottomSettingDialogTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();
    private TestApiServer api;
    private ActivityController<FMRoomActivity> screen;
    private FMRoomActivity activity;

    @Before
    public void setUp() throws Exception {
        // each request of the room and its page answered in the form its caller parses
        api = new TestApiServer(call -> TestApiServer.ok(call.uri.contains("/room/decor/swith") ? "{\"is_open\":false}" : "{}"));
        screen = FMRoomActivityTest.enterAsMaster(socket, 1);
        activity = screen.get();
    }

    @After
    public void tearDown() {
        // the room screen stays registered on EventBus until it is destroyed
        screen.pause().stop().destroy();
        MainApplication.instance.getRoomSocketEngine().contexts.remove("fm-token");
        api.close();
    }

    /** Opens the sheet as the master does: the setting button of the title on the room's page. */
    static FMBottomSettingDialog openSettings(FMRoomActivity activity) {
        FMRoomSecondFragment page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FMRoomSecondFragment) {
                page = (FMRoomSecondFragment) f;
            }
        }
        assertNotNull(activity.getSupportFragmentManager().getFragments().toString(), page);
        page.requireView().findViewById(R.id.iv_setting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof FMBottomSettingDialog);
        return (FMBottomSettingDialog) dialog;
    }

    static void clickItem(Dialog dialog, int text) {
        RecyclerView items = dialog.findViewById(R.id.rv_flowLayout);
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 1080, 1920);
        String want = dialog.getContext().getString(text);
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < items.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) items.getChildAt(i);
            String label = ((TextView) row.findViewById(R.id.tv_text)).getText().toString();
            seen.append(label).append('|');
            if (label.equals(want)) {
                row.findViewById(R.id.root).performClick();
                return;
            }
        }
        throw new AssertionError(want + " not in " + seen);
    }

    @Test
    public void theMasterOpensThreeScreensAndPrivateMode() throws Exception {
        FMBottomSettingDialog dialog = openSettings(activity);
        socket.frames.clear();
        socket.sent.clear();
        clickItem(dialog, R.string.str_fm_open_three_screen);
        ShadowLooper.idleMainLooper();
        assertEquals("[update_right_detail {\"type\":\"screens\",\"detail\":3}]", socket.sent.toString());
        assertFalse(dialog.isShowing());

        FMBottomSettingDialog again = openSettings(activity);
        clickItem(again, R.string.str_private_mode);
        ShadowLooper.idleMainLooper();
        String frame = socket.awaitFrame("inprivate");
        assertNotNull(socket.frames.toString(), frame);
        assertTrue(frame, frame.replace("\\\"", "\"").contains("\"payload\":{\"type\":\"inprivate\",\"detail\":1}"));
        assertFalse(again.isShowing());
    }
}
