package cybemex.project.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.effect.AnimationEvent;
import cybemex.project.common.functionbox.FunctionBoxManager;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GiftAnimSelectDialogTest {

    private final List<Integer> switched = new ArrayList<>();

    @Subscribe
    public void onEvent(AnimationEvent.GiftAnimSwitchEvent event) {
        switched.add(event.state);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        FunctionBoxManager.INSTANCE.destroy();
        VoiceRoomDataSourceManager.getInstance().setGiftAnimState(1);
    }

    @Test
    public void theChosenWayOfPlayingGiftsIsSavedAnnouncedAndShownOnTheBoxEntry() throws Exception {
        EventBus.getDefault().register(this);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FunctionBoxManager box = FunctionBoxManager.INSTANCE;
        box.bindContext(activity);
        box.updateGiftAnimStatus(1);
        box.showFunctionMenu(0);
        // the box listens for its close once the main thread has run
        shadowOf(Looper.getMainLooper()).idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        RecyclerView entries = menu.findViewById(R.id.functionRecyclerView);
        entries.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        entries.layout(0, 0, 1000, 1000);
        entries.getChildAt(0).performClick();

        GiftAnimSelectDialog dialog = (GiftAnimSelectDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.liv_below).performClick();
        dialog.findViewById(R.id.lb_confirm).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(2, VoiceRoomDataSourceManager.getInstance().getGiftAnimState());
        assertEquals(List.of(2), switched);
        assertEquals(R.drawable.ic_gift_anim_below, box.getFunctionBoxMap().get(FunctionBoxManager.GIFT_ANIM).getIcon());
        assertTrue(TestApiServer.until(() -> !menu.isShowing()));
    }
}
