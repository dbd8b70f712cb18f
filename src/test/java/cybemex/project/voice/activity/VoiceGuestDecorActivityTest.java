package cybemex.project.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.voice.config.VoiceRoomConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class VoiceGuestDecorActivityTest {

    @After
    public void tearDown() {
        VoiceRoomConfig.clearConfig();
    }

    @Test
    public void theRoomsDecorationIsMarkedAndATappedOneIsSetForTheRoom() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/room/seat/decorations")
                ? "{\"seat_d_s\":[{\"type\":\"default_empty\",\"name\":\"None\",\"isEnable\":true},"
                        + "{\"type\":\"gold\",\"name\":\"Gold\",\"room_level\":3,\"isEnable\":true}]}"
                : "\"ok\""))) {
            VoiceRoomConfig.setRoomId("r7");
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            VoiceGuestDecorActivity.Launch(host, "gold");
            Intent started = Shadows.shadowOf(host).getNextStartedActivity();
            VoiceGuestDecorActivity activity = Robolectric.buildActivity(VoiceGuestDecorActivity.class, started).setup().get();

            RecyclerView list = activity.findViewById(R.id.decor_list);
            assertTrue(TestApiServer.until(() -> list.getAdapter().getItemCount() == 2));
            assertEquals("/room/seat/decorations?room_id=r7&isAllBack=true", api.next().uri);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            TextView goldTitle = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title_decor);
            assertEquals(activity.getString(R.string.str_current_use), goldTitle.getText().toString());

            View none = list.findViewHolderForAdapterPosition(0).itemView;
            float x = none.getLeft() + none.getWidth() / 2f;
            float y = none.getTop() + none.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

            TestApiServer.Call set = api.next();
            assertEquals("/room/audio/update/decoration", set.uri.substring(0, set.uri.indexOf('?')));
            assertTrue(set.uri, set.uri.contains("type=default_empty") && set.uri.contains("room_id=r7") && set.uri.contains("setType=3"));
            assertTrue(TestApiServer.until(() -> {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                return activity.getString(R.string.str_current_use).equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title_decor)).getText().toString());
            }));
            assertFalse(activity.getString(R.string.str_current_use).equals(goldTitle.getText().toString()));

            activity.findViewById(R.id.iv_back).performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
