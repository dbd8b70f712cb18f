package cybemex.project.cacheclearing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import org.junit.After;
import org.junit.Test;
import cybemex.project.voice.activity.VoiceRoomViewsTest;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CacheClearingActivityTest {

    private ActivityController<CacheClearingActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        LogUploadTracker.activeCount = 0;
        LogUploadTracker.samples.clear();
    }

    @Test
    public void tappingARowAsksBeforeRepairingThatKindOfResource() {
        controller = Robolectric.buildActivity(CacheClearingActivity.class).setup();
        CacheClearingActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.lrv_cache);
        assertEquals(activity.getTitles().size(), list.getAdapter().getItemCount());
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals(activity.getString(R.string.res_repair_gift), ((TextView) first.findViewById(R.id.activity_time_tv)).getText().toString());

        VoiceRoomViewsTest.tap(first);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.res_repair_gift) + " " + activity.getString(R.string.res_repair),
                ((TextView) dialog.findViewById(R.id.ltv_text_title)).getText().toString());
        VoiceRoomViewsTest.tap(dialog.findViewById(R.id.lb_confirm));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void logButtonFollowsTheUploadFromPreparingToDone() {
        controller = Robolectric.buildActivity(CacheClearingActivity.class).setup();
        CacheClearingActivity activity = controller.get();
        Button log = activity.findViewById(R.id.log);
        View progress = activity.findViewById(R.id.log_upload_progress);

        LogUploadTracker.Flow flow = LogUploadTracker.newFlow();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.string_upload_log_preparing), log.getText().toString());
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertFalse(log.isEnabled());

        activity.updateUploadProgress(30, true);
        activity.updateUploadProgress(-1, true);
        assertEquals(activity.getString(R.string.string_upload_log_ing, 30), log.getText().toString());

        flow.end();
        flow.markScanFinished();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.string_upload_loged), log.getText().toString());
        assertEquals(View.GONE, progress.getVisibility());
    }
}
