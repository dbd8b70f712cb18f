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
        try (TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/block/list/withInfo?skip=0&")
                ? TestApiServer.ok("{\"users\":[{\"id\":\"u1\",\"name\":\"Troll\"},{\"id\":\"u2\",\"name\":\"Spam\"}]}")
                : TestApiServer.ok("{}"))) {
            BlackListActivity activity = open();
            RecyclerView list = activity.findViewById(R.id.black_list);
            assertTrue(TestApiServer.until(() -> list.getAdapter().getItemCount() == 2));
            TestApiServer.Call first = api.calls.stream().filter(call -> call.uri.startsWith("/block/list/withInfo")).findFirst().get();
            assertEquals("/block/list/withInfo?skip=0&limit=10", first.uri);
            assertEquals("tok", first.token);

            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            assertEquals("Spam", ((TextView) list.getChildAt(1).findViewById(R.id.user_name)).getText().toString());
            unblock(activity, list.getChildAt(1));

            assertTrue(TestApiServer.until(() -> list.getAdapter().getItemCount() == 1));
            assertEquals("/block/remove/u2", api.calls.stream().map(call -> call.uri)
                    .filter(uri -> uri.startsWith("/block/remove/")).findFirst().get());
            assertEquals("u1", activity.adapter.getItem(0).id);
            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(activity.findViewById(R.id.title_view_action_back));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void afterAnUnblockTheNextPageStartsOneEntryEarlier() throws Exception {
        StringBuilder page = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append("{\"id\":\"u").append(i).append("\",\"name\":\"N").append(i).append("\"}");
        }
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/block/list/withInfo?skip=0&")
                ? "{\"users\":[" + page + "]}" : call.uri.startsWith("/block/list/withInfo?skip=9&")
                ? "{\"users\":[{\"id\":\"u10\",\"name\":\"Last\"}]}" : "{}"))) {
            BlackListActivity activity = open();
            RecyclerView list = activity.findViewById(R.id.black_list);
            assertTrue(TestApiServer.until(() -> list.getAdapter().getItemCount() == 10));
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            unblock(activity, list.getChildAt(0));
            assertTrue(TestApiServer.until(() -> list.getAdapter().getItemCount() == 9));

            long now = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 400, 0));
            for (int y = 380; y >= -800; y -= 20) {
                list.dispatchTouchEvent(MotionEvent.obtain(now, now + 400 - y, MotionEvent.ACTION_MOVE, 10, y, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, 10, -800, 0));
            assertTrue(TestApiServer.until(() -> list.getAdapter().getItemCount() == 10));
            assertEquals("u10", activity.adapter.getItem(9).id);
        }
    }

    private static BlackListActivity open() {
        GlobalUserState.getGlobalState().setToken("tok");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UnifiedBridgeFilterImpl filter = new UnifiedBridgeFilterImpl(caller);
        UnifiedBridge.RegisterFilter(filter);
        try {
            UnifiedBridge.EmitReceive("{\"action\":\"black_list\",\"params\":{}}");
        } finally {
            UnifiedBridge.UnRegisterFilter(filter);
        }
        return Robolectric.buildActivity(BlackListActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    private static void unblock(BlackListActivity activity, View row) {
        float x = row.getRight() - 1;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        RecyclerView list = activity.findViewById(R.id.black_list);
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x - 200, y, 0));
        LinearLayout menu = (LinearLayout) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(menu.getChildAt(0));
    }
}
