package cybemex.project.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import cybemex.project.common.effect.room.RoomPendantBean;
import cybemex.project.voice.config.VoiceRoomConfig;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HalfScreenWebActivityTest {

    private ActivityController<HalfScreenWebActivity> controller;

    @After
    public void tearDown() {
        VoiceRoomConfig.setRoomPendand(null);
        if (controller != null) {
            controller.destroy();
        }
    }

    private static RoomPendantBean.RoomItem item(String link) {
        RoomPendantBean.RoomItem item = new RoomPendantBean.RoomItem();
        item.jump_link = link;
        return item;
    }

    @Test
    public void theRoomsPendantOpensOnTheShownPageAndATabLoadsAnother() {
        RoomPendantBean pendant = new RoomPendantBean();
        pendant.arr = new ArrayList<>();
        pendant.arr.add(item("https://pages.example/lottery"));
        pendant.arr.add(item("https://pages.example/rank"));
        VoiceRoomConfig.setRoomPendand(pendant);
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        HalfScreenWebActivity.Companion.launch(room, 1);

        controller = Robolectric.buildActivity(HalfScreenWebActivity.class, shadowOf(room).getNextStartedActivity()).setup();
        HalfScreenWebActivity activity = controller.get();
        WebView webView = activity.findViewById(R.id.webview);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://pages.example/rank"));
        RecyclerView tabs = activity.findViewById(R.id.tv_recyclerview);
        assertEquals(2, tabs.getAdapter().getItemCount());

        tabs.scrollToPosition(0);
        tabs.measure(0, 0);
        tabs.layout(0, 0, 1000, 200);
        tabs.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://pages.example/lottery"));

        activity.findViewById(R.id.v_top).performClick();
        assertTrue(activity.isFinishing());
    }
}
