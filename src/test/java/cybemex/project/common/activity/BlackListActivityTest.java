package cybemex.project.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.common.union.UnifiedBridgeFilterImpl;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {

    @Test
    public void theBlockedUsersListAndASwipedOneIsUnblocked() throws Exception {
        GlobalUserState.getGlobalState().setToken("tok");
        try (TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/block/list/withInfo?skip=0&")
                ? TestApiServer.ok("{\"users\":[{\"id\":\"u1\",\"name\":\"Troll\"},{\"id\":\"u2\",\"name\":\"Spam\"}]}")
                : TestApiServer.ok("{}"))) {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            UnifiedBridgeFilterImpl filter = new UnifiedBridgeFilterImpl(caller);
            UnifiedBridge.RegisterFilter(filter);
            try {
                UnifiedBridge.EmitReceive("{\"action\":\"black_list\",\"params\":{}}");
            } finally {
                UnifiedBridge.UnRegisterFilter(filter);
            }
            BlackListActivity activity = Robolectric.buildActivity(BlackListActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup().get();
            RecyclerView list = activity.findViewById(R.id.black_list);
            assertTrue(TestApiServer.until(() -> list.getAdapter().getItemCount() == 2));
            TestApiServer.Call first = api.calls.stream().filter(call -> call.uri.startsWith("/block/list/withInfo")).findFirst().get();
            assertEquals("/block/list/withInfo?skip=0&limit=10", first.uri);
            assertEquals("tok", first.token);

            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            assertEquals("Spam", ((TextView) list.getChildAt(1).findViewById(R.id.user_name)).getText().toString());
            View row = list.getChildAt(1);
            float x = row.getRight() - 1;
            float y = row.getTop() + row.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x - 200, y, 0));
            LinearLayout menu = (LinearLayout) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(menu.getChildAt(0));

            assertTrue(TestApiServer.until(() -> list.getAdapter().getItemCount() == 1));
            assertEquals("/block/remove/u2", api.calls.stream().map(call -> call.uri)
                    .filter(uri -> uri.startsWith("/block/remove/")).findFirst().get());
            assertEquals("u1", activity.adapter.getItem(0).id);
            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(activity.findViewById(R.id.title_view_action_back));
            assertTrue(activity.isFinishing());
        }
    }
}
